/*
 * Sends an FCM token with the user's email to the server through PushTokenApi, returning the
 * outcome as a Result built by fromAsyncResponse.
 */
package com.app.adTranquilityPro.pushmessages.repository

import com.app.adTranquilityPro.app.extensions.result.fromAsyncResponse
import com.app.adTranquilityPro.pushmessages.api.PushTokenApi
import com.app.adTranquilityPro.pushmessages.api.request.PushTokenRequest
import timber.log.Timber

class PushTokenRepository(private val api: PushTokenApi) {

    suspend fun sentTokenToServer(token: String, email: String): Result<Unit> {
        return Result.fromAsyncResponse {
            Timber.tag("FCM").d("start sentTokenToServer()")

            Timber.tag("FCM").d("sentTokenToServer() token received")
            Timber.tag("FCM").d("sentTokenToServer() email = $email")

            // Email goes first and token second; only the email is logged, never the token.
            api.setFcmToken(
                PushTokenRequest(
                    email,
                    token,
                )
            )
        }
    }
}
