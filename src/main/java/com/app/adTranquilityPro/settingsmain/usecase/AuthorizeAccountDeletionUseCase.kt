/*
 * Runs account-deletion authorization on the injected dispatcher, passing the given code to the
 * settings repository and returning the repository's result.
 */
package com.app.adTranquilityPro.settingsmain.usecase

import com.app.adTranquilityPro.settingsmain.repository.SettingsRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class AuthorizeAccountDeletionUseCase(
    private val dispatcher: CoroutineDispatcher,
    private val repository: SettingsRepository
) {

    suspend operator fun invoke(code: Int) = withContext(dispatcher) {
        repository.authorizeAccountDeletion(code)
    }
}
