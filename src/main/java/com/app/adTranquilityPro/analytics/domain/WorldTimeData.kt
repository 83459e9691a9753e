/*
 * Holds one world time reading as an immutable data class, and only abbreviation and unixtime are
 * public.
 */
package com.app.adTranquilityPro.analytics.domain

data class WorldTimeData(
    val abbreviation: String,
    private val clientIp: String,
    private val datetime: String,
    private val dayOfWeek: Int,
    private val dayOfYear: Int,
    private val dst: Boolean,
    private val dstFrom: String?,
    private val dstOffset: Int,
    private val dstUntil: String?,
    private val rawOffset: Int,
    private val timezone: String,
    val unixtime: Long,
    private val utcDatetime: String,
    private val utcOffset: String,
    private val weekNumber: Int,
)
