/*
 * Converts Retrofit responses into Result values: success codes yield the body, listed
 * client-error codes yield labelled failures carrying the HTTP reason phrase, and any other code
 * becomes a message failure.
 */
package com.app.adTranquilityPro.app.extensions.result

import retrofit2.Response
import java.io.IOException
import java.net.ConnectException

public suspend fun <T> Result.Companion.fromAsyncResponse(
    call: suspend () -> Response<T>
): Result<T> {
    return try {
        call().toResult()
    } catch (throwable: Exception) {
        // An exception thrown by the call is stored as is, without the category labels that
        // fromException would add.
        Result.failure<T>(throwable)
    }
}

// Maps the HTTP status code of the response to a success or a typed failure.
public fun <T> Response<T>.toResult(): Result<T> =
    when (code()) {
        // Only these three codes reach extractBody; another 2xx such as 202 falls to the else
        // branch and becomes a GENERAL_ERROR failure holding the reason phrase.
        200, 201, 204 -> extractBody()

        400, 403, 405 -> failureFromErrorBody()
        401 -> try {
            Result.failure<T>(Throwable("AUTHORIZATION_ERROR",
                SecurityException(message())
            )
            )
        } catch (error: Exception) {
            Result.generalFailure(error)
        }
        404 -> try {
            Result.failure<T>(Throwable("NOT_FOUND",
                IOException(message())
            )
            )
        } catch (error: Exception) {
            Result.generalFailure(error)
        }
        408 -> try {
            Result.failure<T>(Throwable("NETWORK_ERROR",
                ConnectException(message())
            )
            )
        } catch (error: Exception) {
            Result.generalFailure(error)
        }
        409 -> try {
            Result.failure<T>(Throwable("RESOURCE_CONFLICT",
                IOException(message())
            )
            )
        } catch (error: Exception) {
            Result.generalFailure(error)
        }
        else -> failureFromMessage()
    }
