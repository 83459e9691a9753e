/*
 * Sends a retention-offer email to the given address, with the work moved onto the injected
 * dispatcher.
 */
package com.app.adTranquilityPro.settingsmain.usecase

import com.app.adTranquilityPro.analytics.repository.EmailDataRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class SendRetainOfferOnEmailUseCase(
    private val dispatcher: CoroutineDispatcher,
    private val repository: EmailDataRepository
) {

    suspend operator fun invoke(email: String) = withContext(dispatcher) {
        // The repository's success result becomes the value of the use case.
        val isSuccessful = repository.sendNewRetainEmail(email)
        isSuccessful
    }
}
