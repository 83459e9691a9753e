package com.app.adTranquilityPro.analytics.repository

import com.app.adTranquilityPro.analytics.api.EmailDataApi
import com.app.adTranquilityPro.analytics.api.request.EmailDataRequest
import com.app.adTranquilityPro.analytics.api.request.EmailSupportRequest
import com.app.adTranquilityPro.analytics.api.request.EmailUpdateStripePlanRequest
import com.app.adTranquilityPro.analytics.api.response.RetainResponse
import com.app.adTranquilityPro.app.extensions.result.fromAsyncResponse
import com.app.adTranquilityPro.app.extensions.result.messageFailure

/**
 * Repository for email-related operations.
 *
 * This class acts as a bridge between the [EmailDataApi] and higher-level components.
 * It encapsulates network calls and converts API responses into [Result] objects.
 */
class EmailDataRepository(
    private val api: EmailDataApi
) {

    /**
     * Sends email data to the server.
     *
     * @param request The payload sent to the server.
     * @return A [Result] wrapping [Unit] on success or a failure on error.
     */
    suspend fun sendEmailDataToServer(request: EmailDataRequest): Result<Unit> =
        Result.fromAsyncResponse { api.sendReviewEmail(request) }

    /**
     * Sends an email related to user support requests.
     *
     * @param request The [EmailSupportRequest] sent to the server.
     * @return A [Result] wrapping [Unit] on success or a failure on error.
     */
    suspend fun sendEmailSupportToServer(request: EmailSupportRequest): Result<Unit> =
        Result.fromAsyncResponse { api.sendSupportEmail(request) }

    /**
     * Sends a retain email.
     *
     * @return A [Result] wrapping [RetainResponse] on success or containing a failure message on error.
     */
    suspend fun sendNewRetainEmail(email: String): Result<RetainResponse> {
        // The Result is built by hand here, unlike the other methods, so that a 400 and a missing
        // body each get a distinct failure message.
        return try {
            val response = api.retainSubscription(email)
            if (response.isSuccessful) {
                val body = response.body()
                // A successful status with no body still counts as a failure, since callers expect
                // a RetainResponse.
                if (body != null) {
                    Result.success(body)
                } else {
                    Result.messageFailure("Invalid response data")
                }
            } else {
                // A 400 gets its own fixed message rather than the generic server-error text, so
                // callers matching on the message can tell it apart from other codes.
                if (response.code() == 400) {
                    Result.messageFailure("400 Zendesk ticket created")
                } else {
                    // Any other failing status carries its code, e.g. "Server error: 503".
                    Result.messageFailure("Server error: ${response.code()}")
                }
            }
        } catch (e: Exception) {
            // Exceptions thrown by the call become failures instead of propagating; a null message
            // falls back to fixed text.
            Result.messageFailure(e.message ?: "Unknown error")
        }
    }

    /**
     * Sends a retain email.
     *
     * @return A [Result] wrapping [Unit] on success or a failure on error.
     */
    suspend fun sendRetainEmail(): Result<Unit> = Result.fromAsyncResponse { api.triggerCrEmail() }

    /**
     * Asks the server to start the Stripe plan upgrade for the user with this email.
     */
    suspend fun sendStripePlanUpdateRequest(email: String): Result<Unit> =
        Result.fromAsyncResponse { api.initiateProSubscriptionUpgrade(EmailUpdateStripePlanRequest(email)) }
}
