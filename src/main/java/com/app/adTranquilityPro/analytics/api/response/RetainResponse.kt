package com.app.adTranquilityPro.analytics.api.response

/**
 * Answer to the retain-offer e-mail request; callers only check that it came.
 */
data class RetainResponse(
    val message: String? = null,
)
