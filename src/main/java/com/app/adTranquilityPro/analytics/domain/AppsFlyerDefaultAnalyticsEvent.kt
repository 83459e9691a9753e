/*
 * Packs a revenue figure, a currency defaulting to USD and extra payload entries into one event
 * values map.
 */
package com.app.adTranquilityPro.analytics.domain


data class AppsFlyerDefaultAnalyticsEvent(
    override val eventKey: String,
    val revenue: Double,
    private val currency: String = "USD",
    private val payload: Map<String, Any> = emptyMap()
) : AppsFlyerAnalyticsEvent {

    /**
     * Payload is added last, so its keys override revenue or currency.
     */
    override val eventValues: Map<String, Any> = mapOf(
        AF_KEY_REVENUE to revenue,
        AF_KEY_CURRENCY to currency,
    ) + payload

    companion object {
        const val AF_KEY_REVENUE = "af_revenue"
        const val AF_KEY_CURRENCY = "af_currency"
    }
}
