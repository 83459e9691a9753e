/*
 * Request body pairing the user's email with a push token.
 */
package com.app.adTranquilityPro.pushmessages.api.request

data class PushTokenRequest(
    val email: String,
    val token: String
)
