/*
 * Wraps navigateBack as a no-argument callback that always passes false.
 */
package com.app.adTranquilityPro.presentation.report

fun NavigateBackAction(navigateBack: (Boolean) -> Unit): () -> Unit = {
    navigateBack(false)
}
