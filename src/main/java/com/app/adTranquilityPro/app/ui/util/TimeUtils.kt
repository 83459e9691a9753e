/*
 * Time helpers that measure toward a daily reset at 00:01 on the Los Angeles wall clock.
 * Boundaries are built in the device zone, and getPacificTime shifts now so its device-zone
 * reading shows Pacific wall time. This lets the two be subtracted directly.
 */
package com.app.adTranquilityPro.app.ui.util

import java.util.Calendar
import java.util.Date
import java.util.TimeZone

object TimeUtils {
    fun millisUntilNextReset() : Long {
        val nowCal = getBoundary()
        val nextCallingPerporse = getBoundary("next")

        // The difference is positive only before today's 00:01. For example, at Pacific 00:00 it
        // is 60000 ms.
        val first = nowCal.time - getPacificTime().time
        val end = nextCallingPerporse.time - getPacificTime().time

        // After 00:01, the result is the span to tomorrow's 00:01. For example, at Pacific 23:00
        // it is 3660000 ms.
        return if (first < 0) end else first
    }

    // Current time shifted from the device zone to America/Los_Angeles
    fun getPacificTime() : Date {
        val phoneTimeZone = TimeZone.getDefault()
        val pacificTimeZone = TimeZone.getTimeZone("America/Los_Angeles")

        val targetOffset = pacificTimeZone.rawOffset + if (pacificTimeZone.inDaylightTime(Date())) pacificTimeZone.dstSavings else 0
        val phoneOffset = phoneTimeZone.rawOffset + if (phoneTimeZone.inDaylightTime(Date())) phoneTimeZone.dstSavings else 0

        return Date(System.currentTimeMillis() + targetOffset - phoneOffset)
    }

    /**
     * Uses today's date in the device zone. Any boundary string other than the three below returns
     * the current time unchanged.
     */
    fun getBoundary(boundary : String = "this") : Date {
        val ini = Calendar.getInstance()
        when (boundary) {
            "this" -> {
                ini[Calendar.HOUR_OF_DAY] = 0
                ini[Calendar.MINUTE] = 1
                ini[Calendar.SECOND] = 0
                ini[Calendar.MILLISECOND] = 0
            }

            "next" -> {
                // A lenient Calendar rolls hour 24 over to 00 of the next day, so this yields
                // tomorrow at 00:01.
                ini[Calendar.HOUR_OF_DAY] = 24
                ini[Calendar.MINUTE] = 1
                ini[Calendar.SECOND] = 0
                ini[Calendar.MILLISECOND] = 0
            }

            "before" -> {
                ini[Calendar.HOUR_OF_DAY] = 23
                ini[Calendar.MINUTE] = 55
                ini[Calendar.SECOND] = 0
                ini[Calendar.MILLISECOND] = 0
            }

            else -> {
            }
        }
        return ini.time
    }
}
