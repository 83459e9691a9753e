/*
 * Runs an action, handing any thrown Exception to the error callback.
 */
package com.app.adTranquilityPro.utils

fun runSafely(action: () -> Unit, error: (e: Exception) -> Unit) {
    try {
        action()
    } catch (e: Exception) {
        error(e)
    }
}
