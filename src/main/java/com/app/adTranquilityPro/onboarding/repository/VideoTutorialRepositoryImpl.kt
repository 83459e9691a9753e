/*
 * Sends the quick start guide email by passing the API call to fromAsyncResponse and returning the
 * Result it builds.
 */
package com.app.adTranquilityPro.onboarding.repository

import com.app.adTranquilityPro.app.extensions.result.fromAsyncResponse
import com.app.adTranquilityPro.app.extensions.result.fromException
import com.app.adTranquilityPro.onboarding.api.VideoTutorialApi

class VideoTutorialRepositoryImpl(
    private val api: VideoTutorialApi
) : VideoTutorialRepository {

    override suspend fun sendQuickStartGuideEmail(email: String): Result<Unit> =
        runCatching {
            Result.fromAsyncResponse { api.sendQuickStartGuideEmail(email) }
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
