package com.app.adTranquilityPro.analytics.api.response

/**
 * Body of retainSubscription; callers only need it to be present.
 */
data class RetainResponse(
    val status: String?,
    val message: String?,
)
