/*
 * Classifies a caught exception into a failed Result whose Throwable message is a category label
 * and whose cause is the original exception, logging every input through Timber.
 */
package com.app.adTranquilityPro.app.extensions.result

import timber.log.Timber
import java.io.IOException
import java.io.InterruptedIOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeoutException

public fun Result.Companion.fromException(throwable: Exception): Result<Nothing> {
    val errorResult: Result<Nothing> = when (throwable) {
        is CancellationException -> {
            Result.failure(Throwable("CANCELED", throwable))
        }

        is UnknownHostException, is ConnectException -> {
            Result.failure(Throwable("NETWORK_ERROR", throwable))
        }

        is SocketTimeoutException, is InterruptedIOException, is TimeoutException -> {
            // This branch sits before the IOException one because SocketTimeoutException and
            // InterruptedIOException are IOExceptions and would otherwise be labelled IO_ERROR.
            timeoutFailure(throwable)
        }

        is IOException -> {
            Result.failure(Throwable("IO_ERROR", throwable))
        }
        else -> {
            generalFailure(throwable)
        }
    }
    Timber.e(throwable, "Unexpected error in [Result]")
    return errorResult
}
