/*
 * Gson maps the short JSON keys SS and PS onto these two named subscription info fields.
 */
package com.app.adTranquilityPro.subscriptions.api.response

import com.google.gson.annotations.SerializedName

data class SubscriptionsInfoResponse(
    @SerializedName("SS")
    val spamSecurity: SubscriptionInfoResponse,
    @SerializedName("PS")
    val privacySecurity: SubscriptionInfoResponse
)
