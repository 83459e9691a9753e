/*
 * Asks AuthRepository to register the AppsFlyer ID for the given email, running on Dispatchers.IO
 * and returning the repository's Result.
 */
package com.app.adTranquilityPro.auth.domain

import com.app.adTranquilityPro.auth.repository.AuthRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SetAppsFlyerIdUseCase(
    private val authRepository: AuthRepository
) {

    suspend fun registerAppsFlyerId(email: String): Result<Unit> = withContext(Dispatchers.IO) {
        authRepository.setAppsFlyerId(email)
    }
}
