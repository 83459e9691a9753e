/*
 * Runs the repository call that emails the quick start guide to the given address, on an injected
 * dispatcher.
 */
package com.app.adTranquilityPro.onboarding.usecase

import com.app.adTranquilityPro.onboarding.repository.VideoTutorialRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class SendGuideUseCase(
    private val dispatcher: CoroutineDispatcher,
    private val videoTutorialRepository: VideoTutorialRepository,
) {
    /**
     * Suspends until that call finishes, then returns its result unchanged.
     */
    suspend operator fun invoke(email: String) = withContext(dispatcher) {
        videoTutorialRepository.sendQuickStartGuideEmail(email = email)
    }
}
