/*
 * Result of the deletion authorization call, holding only a status string.
 */
package com.app.adTranquilityPro.settingsmain.api.request

data class AuthorizeAccountDeletionResponse(
	val status: String
)
