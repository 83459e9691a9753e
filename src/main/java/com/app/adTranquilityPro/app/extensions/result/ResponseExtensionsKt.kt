/*
 * Builds Results from Retrofit responses by reading the body or an error message, and turns any
 * exception raised while reading into a GENERAL_ERROR failure.
 */
package com.app.adTranquilityPro.app.extensions.result

import retrofit2.Response

fun Response<*>.failureFromMessage(): Result<Nothing> =
    try {
        Result.messageFailure(message())
    } catch (exception: Exception) {
        Result.generalFailure(exception)
    }

fun <T> Response<T>.extractBody(): Result<T> {
    return try {
        val responseBody = body()
        if (responseBody != null) {
            Result.success(responseBody)
        } else {
            Result.messageFailure("Invalid response data")
        }
    } catch (e: Exception) {
        Result.generalFailure(e)
    }
}

fun Response<*>.failureFromErrorBody(): Result<Nothing> {
    return try {
        // HTTP/2 responses have no reason phrase, so a blank message falls back to the error body
        // text; a 400 over HTTP/2 reports its body.
        val messageText = if (message().trim().isNotEmpty()) {
            message()
        } else {
            errorBody()?.string().orEmpty()
        }

        Result.failure(Throwable("USER_ERROR", IllegalStateException(messageText)))

    } catch (exception: Exception) {
        Result.generalFailure(exception)
    }
}
