/*
 * Request body pairing an email with an AppsFlyer ID.
 */
package com.app.adTranquilityPro.auth.api.request

data class SetAppsFlyerIdRequest(
    private val email: String,
    private val appsFlyerId: String
)
