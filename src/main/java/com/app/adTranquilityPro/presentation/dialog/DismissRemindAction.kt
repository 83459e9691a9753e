/*
 * Combines two callbacks into one, always running onDismiss before onRemind.
 */
package com.app.adTranquilityPro.presentation.dialog

class DismissRemindAction(private val onDismiss: () -> Unit, private val onRemind: () -> Unit, private val kind: Int): () -> Unit {
    override fun invoke() {
        onDismiss()
        onRemind()
    }
}
