/*
 * Logs AppsFlyer events through the injected AppsFlyerLib, passing each event's key and values
 * unchanged with the stored context.
 */
package com.app.adTranquilityPro.analytics.gateway

import android.content.Context
import com.app.adTranquilityPro.analytics.domain.AppsFlyerDefaultAnalyticsEvent
import com.appsflyer.AppsFlyerLib
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AppsFlyerAnalyticsEventTrackerGateway(
    private val context: Context,
    private val appsFlyer: AppsFlyerLib,
) : IAppsFlyerAnalyticsEventTrackerGateway {

    override suspend fun trackAppsFlyerEvent(event: AppsFlyerDefaultAnalyticsEvent) {
        // The suspend function returns only after logEvent is called on the IO dispatcher, so the
        // call doesn't run on the caller's thread, such as the main thread.
        withContext(Dispatchers.IO) {
            appsFlyer.logEvent(context, event.eventKey, event.eventValues)
        }
    }

}
