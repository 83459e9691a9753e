package com.app.adTranquilityPro.analytics.domain

/**
 * The AppsFlyer events the app sends. Each goes out under its key, with the stored revenue.
 */
object AppsFlyerAnalyticsEventFactory {

    enum class AppsFlyerEvent(val eventKey: String) {
        PAID("paid"),
        TRIAL_STARTED("trial_started"),
        UPGRADED("upgraded"),
        RETAINED("retained"),
        CHURNED("churned"),
    }
}
