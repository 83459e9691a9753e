/*
 * Logs coroutine failures under the "MIINE" tag; coroutines find it as their exception handler
 * only when the key passed in is CoroutineExceptionHandler.Key.
 */
package com.app.adTranquilityPro

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import timber.log.Timber

class VpnItemExceptionHandler(key: CoroutineContext.Key<*>) : AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Timber.tag("MIINE").e(exception, "COROUTINE: Could not log VPN item " + exception.message)
    }
}
