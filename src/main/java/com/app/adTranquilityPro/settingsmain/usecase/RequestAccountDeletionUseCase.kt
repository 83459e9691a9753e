/*
 * Starts account deletion by calling the settings repository on the injected dispatcher and
 * returning that call's result to the suspended caller.
 */
package com.app.adTranquilityPro.settingsmain.usecase

import com.app.adTranquilityPro.settingsmain.repository.SettingsRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class RequestAccountDeletionUseCase(
    private val dispatcher: CoroutineDispatcher,
    private val repository: SettingsRepository
) {

    suspend operator fun invoke() = withContext(dispatcher) {
        repository.requestAccountDeletion()
    }
}
