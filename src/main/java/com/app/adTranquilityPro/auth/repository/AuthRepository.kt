package com.app.adTranquilityPro.auth.repository

import kotlin.Result

/**
 * Interface for managing authentication-related operations.
 */
interface AuthRepository {

    /**
     * Fetches an authentication token using the provided email and password.
     *
     * @param email The user's email address.
     * @param password The user's password.
     * @return [Result] containing the authentication token if successful.
     */
    suspend fun getToken(email: String, password: String): Result<String>

    /**
     * Sends the AppsFlyer ID to the server together with the AppsFlyer UID.
     *
     * @param appsFlyerId The AppsFlyer ID associated with the user.
     * @return [Result] indicating success or failure.
     */
    suspend fun setAppsFlyerId(appsFlyerId: String): Result<Unit>
}
