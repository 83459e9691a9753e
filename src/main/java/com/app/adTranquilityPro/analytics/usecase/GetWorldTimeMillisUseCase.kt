package com.app.adTranquilityPro.analytics.usecase

import com.app.adTranquilityPro.analytics.repository.AnalyticsRepository

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class GetWorldTimeMillisUseCase(
  private val dispatcher: CoroutineDispatcher,
  private val analyticsRepository: AnalyticsRepository
) {

  // Falls back to the device clock when the world time request fails
  suspend operator fun invoke(): Long = withContext(dispatcher) {
    val result = analyticsRepository.fetchWorldTime()
    return@withContext if (result.isSuccess) {
      // unixtime is in seconds; times 1000 gives milliseconds to match System.currentTimeMillis,
      // e.g. 5 becomes 5000.
      result.getOrThrow().unixtime * 1000
    } else {
      System.currentTimeMillis()
    }
  }

  /** The same as [invoke], under the name the event senders call. */
  suspend fun getWorldTimeMillis(): Long = invoke()

  companion object

}
