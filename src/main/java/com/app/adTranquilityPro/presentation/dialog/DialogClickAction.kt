/*
 * Wraps a callback so that invoking this object runs that callback.
 */
package com.app.adTranquilityPro.presentation.dialog

class DialogClickAction(private val action: () -> Unit, private val kind: Int): () -> Unit {
    override fun invoke() = action.invoke()
}
