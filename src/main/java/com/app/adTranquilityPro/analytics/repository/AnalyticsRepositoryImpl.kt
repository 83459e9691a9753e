/*
 * Fetches world time through WorldTimeApi and turns the response into WorldTimeData.
 * fromAsyncResponse wraps the call in a Result, and Kotlin's Result.map runs only on success, so a
 * failure passes through unchanged.
 */
package com.app.adTranquilityPro.analytics.repository

import com.app.adTranquilityPro.analytics.api.WorldTimeApi
import com.app.adTranquilityPro.analytics.domain.WorldTimeData
import com.app.adTranquilityPro.app.extensions.result.fromAsyncResponse

class AnalyticsRepositoryImpl(
  private val worldTimeApi: WorldTimeApi,
): AnalyticsRepository {

  override suspend fun fetchWorldTime() = Result.fromAsyncResponse { worldTimeApi.fetchWorldTime() }
    .map {
      // No field is parsed or converted here; each snake_case response field is copied to its
      // camelCase counterpart, for example client_ip to clientIp.
      WorldTimeData(
        abbreviation = it.abbreviation,
        clientIp = it.client_ip,
        datetime = it.datetime,
        dayOfWeek = it.day_of_week,
        dayOfYear = it.day_of_year,
        dst = it.dst,
        dstFrom = it.dst_from,
        dstOffset = it.dst_offset,
        dstUntil = it.dst_until,
        rawOffset = it.raw_offset,
        timezone = it.timezone,
        unixtime = it.unixtime,
        utcDatetime = it.utc_datetime,
        utcOffset = it.utc_offset,
        weekNumber = it.week_number,
      )
    }
}
