/*
 * Wraps a dismiss callback as a plain function value, and each invocation runs that callback
 * whatever the variant number is.
 */
package com.app.adTranquilityPro.presentation.root.popups

class DismissCallback(private val onDismiss: () -> Unit, private val variant: Int) : () -> Unit {
    override fun invoke() {
        // Both variants just run the callback
        when (variant) {
            0 -> onDismiss()
            else -> onDismiss()

        }
    }

}
