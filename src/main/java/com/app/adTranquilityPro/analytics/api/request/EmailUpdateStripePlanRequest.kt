/*
 * Request body for initiateProSubscriptionUpgrade, carrying only the user's email.
 */
package com.app.adTranquilityPro.analytics.api.request

data class EmailUpdateStripePlanRequest(
    val email: String,
)
