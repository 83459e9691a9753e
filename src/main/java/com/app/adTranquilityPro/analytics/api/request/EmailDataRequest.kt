/*
 * Request body for EmailDataApi.sendReviewEmail; rating is a Float, so fractional ratings can be
 * sent.
 */
package com.app.adTranquilityPro.analytics.api.request

data class EmailDataRequest(
    val email: String,
    val ticketId: String,
    val appVersion: String,
    val model: String,
    val osVersion: String,
    val feedback: String,
    val rating: Float,
    val operatingSystem: String
)
