/*
 * Models the server's reply to an email subscription check as read by Gson, where the status text
 * alone decides whether the subscription counts as invalid.
 */
package com.app.adTranquilityPro.subscriptions.api.response

import com.google.gson.annotations.SerializedName

data class VerifyEmailSubscriptionResponse(
    @Status val status: String, val message: String, val subscriptions: SubscriptionsInfoResponse?,
    @SerializedName("userId") val userId: String? = null,
) {

    val hasInvalidSubscription: Boolean
        get() {
            // The match is exact and case-sensitive, so "success", "FAILED" or any other text all
            // give false.
            return status == STATUS_FAILED
        }

    @Retention(AnnotationRetention.RUNTIME)
    annotation class Status

    companion object {
        const val STATUS_FAILED = "failed"
        const val STATUS_SUCCESS = "success"
    }

}
