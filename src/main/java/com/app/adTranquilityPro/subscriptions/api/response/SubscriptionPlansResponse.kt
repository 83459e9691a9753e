/*
 * Carries a status string and the plan records returned with it; the companion constants name
 * success and failure status values, and the Status marker is kept at runtime.
 */
package com.app.adTranquilityPro.subscriptions.api.response

data class SubscriptionPlansResponse(
    @Status val status: String,
    val subscriptions: List<SubscriptionPlanInfoInfoResponse>
) {
    @Retention(AnnotationRetention.RUNTIME)
    annotation class Status

    companion object {
        const val STATUS_SUCCESS = "success"
        const val STATUS_FAILED = "failed"
    }
}
