/*
 * Declares the two Retrofit calls for account deletion. A POST sends the email to request
 * deletion, and a GET sends an otp and the email as query parameters and gets back a status.
 */
package com.app.adTranquilityPro.settingsmain.api

import com.app.adTranquilityPro.settingsmain.api.request.AccountDeletionRequest
import com.app.adTranquilityPro.settingsmain.api.request.AuthorizeAccountDeletionResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface SettingsApi {

	/**
	 * With Response<Unit> the caller only reads the status code and headers.
	 */
	@POST("/api/v2/users/request-account-deletion")
	suspend fun requestAccountDeletion(
		@Body request: AccountDeletionRequest,
	): Response<Unit>

	@GET("/api/v2/users/authorize-account-deletion")
	suspend fun authorizeAccountDeletion(
		@Query("otp") otp: Int,
		@Query("email") email: String,
	): Response<AuthorizeAccountDeletionResponse>


}
