/*
 * Body of the account-deletion request; gps defaults to true unless given.
 */
package com.app.adTranquilityPro.settingsmain.api.request

data class AccountDeletionRequest(
	val email: String,
	private val gps: Boolean = true
)
