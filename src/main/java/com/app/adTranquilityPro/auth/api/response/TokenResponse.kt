/*
 * Server reply to the token call: a message and the token.
 */
package com.app.adTranquilityPro.auth.api.response

data class TokenResponse(
    val message: String,
    val token: String
)
