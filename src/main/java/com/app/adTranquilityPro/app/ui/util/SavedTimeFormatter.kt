/*
 * Formats second counts into localized hour and minute text, taking the Context from Koin.
 */
package com.app.adTranquilityPro.app.ui.util

import android.content.Context
import com.app.AdTranquilityPro.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import java.util.concurrent.TimeUnit.HOURS
import java.util.concurrent.TimeUnit.MILLISECONDS
import java.util.concurrent.TimeUnit.SECONDS

class SavedTimeFormatter : KoinComponent {

    companion object {
        /**
         * Resolved on first use through a throwaway instance, so Koin must already provide a
         * Context before either formatter runs.
         */
        private val appContext by lazy { SavedTimeFormatter().get<Context>() }

        fun formatRemainingTime(remainingTimeInSeconds: Long): String {
            val millis = SECONDS.toMillis(remainingTimeInSeconds)
            val hours = MILLISECONDS.toHours(millis)
            // Despite its name, this holds the leftover milliseconds below the whole hours.
            val minutes = millis - HOURS.toMillis(hours)

            // For 1800 s, hours is 0 and the remainder is positive, giving "< " with the one-hour
            // text. For 5400 s, hours is 1, giving "> ". For 0 s, the result is empty.
            return when (hours) {
                0.toLong() -> if (minutes > 0) "< ${appContext.getString(R.string.cancel_confirmation_time_format_hour, 1)}" else ""
                1.toLong() -> "> ${appContext.getString(R.string.cancel_confirmation_time_format_hour, 1)}"
                else -> "> ${appContext.getString(R.string.cancel_confirmation_time_format_hours, hours)}"
            }
        }

        fun formatHoursMinutes(remainingTimeInSeconds: Long): String {
            val millis = SECONDS.toMillis(remainingTimeInSeconds)
            val hours = MILLISECONDS.toHours(millis)
            // Leftover seconds are dropped, so 3720 s gives hours 1 and minutes 2, and 300 s gives
            // hours 0 and minutes 5.
            val minutes = MILLISECONDS.toMinutes(millis - HOURS.toMillis(hours))

            // The hour-less format is used when hours is zero or less.
            return hours.takeIf { it > 0 }?.let {
                appContext.getString(R.string.time_format, hours, minutes)
            } ?: appContext.getString(R.string.time_format_without_hour, minutes)
        }
    }
}
