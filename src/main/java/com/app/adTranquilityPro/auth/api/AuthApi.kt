/*
 * Declares the Retrofit endpoints for authentication: a GET that sends the device and installation
 * IDs as query parameters and returns a token, and a POST that sends an AppsFlyer ID request body.
 */
package com.app.adTranquilityPro.auth.api

import com.app.adTranquilityPro.auth.api.request.SetAppsFlyerIdRequest
import com.app.adTranquilityPro.auth.api.response.TokenResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface AuthApi {

    @GET("/api/v1/users/token")
    suspend fun getToken(
        @Query("deviceId") deviceId: String,
        @Query("installationId") installationId: String
    ): Response<TokenResponse>

    @POST("/api/v1/users/set-appsflyer-id")
    suspend fun setAppsFlyerId(
        @Body request: SetAppsFlyerIdRequest
    ): Response<Unit>
}
