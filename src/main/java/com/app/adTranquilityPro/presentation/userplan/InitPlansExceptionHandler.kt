/*
 * Acts as a coroutine exception handler that writes two Timber log lines for an uncaught
 * exception, the second carrying the throwable and its message; the caller supplies the context
 * key it is stored under.
 */
package com.app.adTranquilityPro.presentation.userplan

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

import timber.log.Timber

class InitPlansExceptionHandler(key: CoroutineContext.Key<*>) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Timber.i("MIINE")
        Timber.d(exception, "Incorrect plans: ${exception.message}" )    }
}
