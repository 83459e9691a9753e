/*
 * Declares a Retrofit POST of a PushTokenRequest to set-fcm-token; Response<Unit> exposes the
 * status, not a parsed body.
 */
package com.app.adTranquilityPro.pushmessages.api

import com.app.adTranquilityPro.pushmessages.api.request.PushTokenRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface PushTokenApi {
    @POST("/api/v1/users/set-fcm-token")
    suspend fun setFcmToken(
        @Body body: PushTokenRequest
    ): Response<Unit>
}
