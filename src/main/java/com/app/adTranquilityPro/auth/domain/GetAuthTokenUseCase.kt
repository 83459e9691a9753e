/*
 * Resolves an auth token on the injected dispatcher, preferring the one saved in
 * SubscriptionsPreferences and asking AuthRepository only when none is saved.
 */
package com.app.adTranquilityPro.auth.domain

import com.app.adTranquilityPro.app.extensions.result.fromException
import com.app.adTranquilityPro.auth.repository.AuthRepository
import com.app.adTranquilityPro.subscriptions.db.SubscriptionsPreferences
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class GetAuthTokenUseCase(
    private val dispatcher: CoroutineDispatcher,
    private val subscriptionsPreferences: SubscriptionsPreferences,
    private val authRepository: AuthRepository
) {

    // Returns the stored token, requesting one from the server when none is stored.
    suspend fun fetchToken(deviceId: String, installationId: String): Result<String> {
        return withContext(dispatcher) {
            // A failure while reading preferences is returned as is, without contacting the
            // server.
            val tokenResult = runCatching { subscriptionsPreferences.getKeyToken() }
            val error = tokenResult.exceptionOrNull()
            if (error != null) {
                Result.failure(error)
            } else {
                try {
                    val token = tokenResult.getOrThrow()
                    // An empty stored string means no token yet: a stored "" leads to a server
                    // request, while "abc" is returned directly.
                    if (token.isEmpty()) {
                        authRepository.getToken(deviceId, installationId)
                    } else {
                        Result.success(token)
                    }
                } catch (e: Exception) {
                    // Exceptions from the repository call become a Result through fromException
                    // instead of escaping withContext.
                    Result.fromException(e)
                }
            }
        }
    }
}
