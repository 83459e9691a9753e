/*
 * Builds failures whose Throwable message is a category label and whose cause holds the details;
 * messageFailure and generalFailure share GENERAL_ERROR and differ only in cause type.
 */
package com.app.adTranquilityPro.app.extensions.result

public fun Result.Companion.generalFailure(cause: Exception): Result<Nothing> =
    Result.failure(Throwable("GENERAL_ERROR", cause))

public fun Result.Companion.messageFailure(message: String): Result<Nothing> =
    Result.failure(Throwable("GENERAL_ERROR", IllegalStateException(message)))

public fun Result.Companion.timeoutFailure(cause: Exception): Result<Nothing> =
    Result.failure(Throwable("TIMEOUT_ERROR", cause))
