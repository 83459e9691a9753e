package com.app.adTranquilityPro.auth.repository

import android.content.Context
import com.app.adTranquilityPro.app.extensions.result.fromAsyncResponse
import com.app.adTranquilityPro.auth.api.AuthApi
import com.app.adTranquilityPro.auth.api.request.SetAppsFlyerIdRequest
import com.appsflyer.AppsFlyerLib
import kotlin.Result

/**
 * Implementation of [AuthRepository] to handle authentication operations.
 *
 * Uses [AuthApi] for network requests and [AppsFlyerLib] to retrieve AppsFlyer unique ID.
 */
class AuthRepositoryImpl(
    private val context: Context,
    private val authApi: AuthApi,
    private val appsFlyerLib: AppsFlyerLib,
) : AuthRepository {

    /**
     * Fetches an authentication token from the API for the device.
     *
     * @param deviceId The device id.
     * @param installationId The app installation id.
     * @return [Result] containing the token string on success or an error on failure.
     */
    override suspend fun getToken(deviceId: String, installationId: String): Result<String> {
        // A failed result passes through map unchanged; only the token field of a successful
        // response is returned to callers.
        return Result.fromAsyncResponse {
            authApi.getToken(deviceId, installationId)
        }.map {
            it.token
        }
    }

    /**
     * Sends the current user's email with the AppsFlyer UID obtained from the SDK.
     *
     * @param email The user's email.
     * @return [Result] indicating success or failure of the API call.
     */
    override suspend fun setAppsFlyerId(email: String): Result<Unit> {
        // The UID is read inside the block, so each call fetches it again from the SDK.
        return Result.fromAsyncResponse {
            // The SDK may return null for the UID; an empty string is sent instead so the request
            // is still made.
            val appsFlyerUid = appsFlyerLib.getAppsFlyerUID(context) ?: ""
            authApi.setAppsFlyerId(
                SetAppsFlyerIdRequest(
                    email = email,
                    appsFlyerId = appsFlyerUid
                )
            )
        }
    }
}
