package com.app.adTranquilityPro.auth.repository

import kotlin.Result

/**
 * Interface for managing authentication-related operations.
 */
interface AuthRepository {

    /**
     * Fetches an authentication token for the device.
     *
     * @param deviceId The device id.
     * @param installationId The app installation id.
     * @return [Result] containing the authentication token if successful.
     */
    suspend fun getToken(deviceId: String, installationId: String): Result<String>

    /**
     * Sends the user's email to the server together with the AppsFlyer UID.
     *
     * @param email The user's email.
     * @return [Result] indicating success or failure.
     */
    suspend fun setAppsFlyerId(email: String): Result<Unit>
}
