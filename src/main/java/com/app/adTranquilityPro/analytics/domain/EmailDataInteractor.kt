/*
 * Sends email-data and support requests through the repository. Any request whose email is empty
 * is skipped, and success is returned without calling the repository. The update methods do the
 * same send on the IO dispatcher, log any failure with Timber, and return that same Result.
 */
package com.app.adTranquilityPro.analytics.domain

import com.app.adTranquilityPro.analytics.api.request.EmailDataRequest
import com.app.adTranquilityPro.analytics.api.request.EmailSupportRequest
import com.app.adTranquilityPro.analytics.repository.EmailDataRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

class EmailDataInteractor(
    private val repository: EmailDataRepository,
) {
    /**
     * An empty email counts as success, so callers cannot tell a skipped send from a completed
     * one.
     */
    suspend fun sendEmailData(
        request: EmailDataRequest,
    ): Result<Unit> = if (request.email.isEmpty()) Result.success(Unit) else repository.sendEmailDataToServer(request)

    suspend fun sendSupport(
        request: EmailSupportRequest
    ): Result<Unit> = if (request.email.isEmpty()) Result.success(Unit) else repository.sendEmailSupportToServer(request)

    suspend fun updateEmailData(
        emailProfileRequest: EmailDataRequest,
    ) = withContext(Dispatchers.IO) {
        sendEmailData(emailProfileRequest).onFailure { Timber.e(it) }
    }

    suspend fun updateEmailSupport(
        emailSupportRequest: EmailSupportRequest,
    ) = withContext(Dispatchers.IO) {
        sendSupport(emailSupportRequest).onFailure { Timber.e(it) }
    }
}
