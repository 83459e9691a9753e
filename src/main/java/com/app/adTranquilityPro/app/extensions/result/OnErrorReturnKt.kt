/*
 * Turns a failure holding an Exception into a success from fallback; other throwables are
 * rethrown.
 */
package com.app.adTranquilityPro.app.extensions.result

public suspend fun <T> Result<T>.onErrorReturnAsync(fallback: suspend (Exception) -> T): Result<T> =
    try {
        Result.success(getOrThrow())
    } catch (exception: Exception) {
        Result.success(fallback(exception))
    }
