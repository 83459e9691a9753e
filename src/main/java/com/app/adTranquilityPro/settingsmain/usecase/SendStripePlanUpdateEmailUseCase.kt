/*
 * Asks the email repository to send a plan-update request for the email stored in app data, after
 * switching to the injected dispatcher.
 */
package com.app.adTranquilityPro.settingsmain.usecase

import com.app.adTranquilityPro.analytics.repository.EmailDataRepository
import com.app.adTranquilityPro.app.repository.AppDataRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class SendStripePlanUpdateEmailUseCase(
    private val dispatcher: CoroutineDispatcher,
    private val repository: EmailDataRepository,
    private val appDataRepository: AppDataRepository
) {

    suspend operator fun invoke() = withContext(dispatcher) {
        // The stored email is read inside the dispatcher context and used as the username.
        val username = appDataRepository.getEmail()
        val isSuccessful = repository.sendStripePlanUpdateRequest(username)
        isSuccessful
    }
}
