/*
 * Request body for EmailDataApi.sendSupportEmail; the message text goes in content rather than
 * feedback.
 */
package com.app.adTranquilityPro.analytics.api.request

data class EmailSupportRequest(
    val email: String,
    val ticketId: String,
    val appVersion: String,
    val model: String,
    val osVersion: String,
    val content: String,
    val operatingSystem: String,
)
