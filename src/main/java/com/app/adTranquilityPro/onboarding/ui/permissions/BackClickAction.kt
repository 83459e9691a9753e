/*
 * Forwards a back click to the permission screen's action handler as HandleBackClick; every kind
 * value sends that same action.
 */
package com.app.adTranquilityPro.onboarding.ui.permissions

class BackClickAction(private val kind: Int, private val onAction: (PermissionContract.UiAction) -> Unit) : () -> Unit {
    override fun invoke() = when (kind) {
        0 -> onAction(PermissionContract.UiAction.HandleBackClick)
        else -> onAction(PermissionContract.UiAction.HandleBackClick)
    }
}
