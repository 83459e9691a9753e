/*
 * Contract for fetching world time data, with the outcome reported as a Result.
 */
package com.app.adTranquilityPro.analytics.repository

import com.app.adTranquilityPro.analytics.domain.WorldTimeData

interface AnalyticsRepository {
  suspend fun fetchWorldTime(): Result<WorldTimeData>
}
