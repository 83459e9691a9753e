/*
 * Runs account deletion calls against the settings API, keyed by the user email stored in the app
 * preferences, with each network call wrapped by Result.fromAsyncResponse.
 */
package com.app.adTranquilityPro.settingsmain.repository

import com.app.adTranquilityPro.app.db.AppSharedPreferences
import com.app.adTranquilityPro.app.extensions.result.fromAsyncResponse
import com.app.adTranquilityPro.app.extensions.result.fromException
import com.app.adTranquilityPro.settingsmain.api.SettingsApi
import com.app.adTranquilityPro.settingsmain.api.request.AccountDeletionRequest

class SettingsRepositoryImpl(
    private val appSharedPreferences: AppSharedPreferences,
    private val api: SettingsApi,
) : SettingsRepository {

    /**
     * The email is read afresh on each call rather than held in a field.
     */
    override suspend fun authorizeAccountDeletion(authCode: Int) =
        Result.fromAsyncResponse {
            api.authorizeAccountDeletion(
                authCode,
                appSharedPreferences.getUserEmail()
            )
        }

    /**
     * runCatching turns an exception from reading the email or building the request into a failed
     * Result instead of letting it escape.
     */
    override suspend fun requestAccountDeletion(): Result<Unit> =
        runCatching {
            val request =
                AccountDeletionRequest(appSharedPreferences.getUserEmail())
            // Without a stored email there is nothing to delete
            if (request.email.isNotEmpty()) {
                // The Result from the API call is what the fold below hands back on success.
                Result.fromAsyncResponse {
                    api.requestAccountDeletion(request)
                }
            } else {
                Result.success(Unit)
            }
        }.fold(
            onSuccess = {
                try {
                    it
                } catch (e: Exception) {
                    Result.fromException(e)
                }
            },
            onFailure = { Result.failure(it) }
        )
}
