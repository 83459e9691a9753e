/*
 * Suspend contract for requesting the quick start guide email, reported as Result<Unit>.
 */
package com.app.adTranquilityPro.onboarding.repository

interface VideoTutorialRepository {
    suspend fun sendQuickStartGuideEmail(email: String): Result<Unit>
}
