/*
 * Serves two callbacks chosen by kind. Kind 0 builds the permission screen's UiState from the view
 * model's spam and privacy plan preferences and ignores its argument. Any other kind handles a
 * notification permission result.
 */
package com.app.adTranquilityPro.onboarding.ui.permissions

class PermissionStateUpdater(private val kind: Int, private val payload: Any) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            val viewModel = payload as PermissionScreenViewModel
            PermissionContract.UiState(
                viewModel.subscriptionInteractor.subscriptionsPreferences.getSpamPlanInfo().isActive(),
                viewModel.subscriptionInteractor.subscriptionsPreferences.getPrivacyPlanInfo().isActive()
            )
        }

        else -> {
            val onAction = payload as (PermissionContract.UiAction) -> Unit
            val isGranted = p1 as Boolean
            onAction.invoke(PermissionContract.UiAction.SendInAppNotificationStatusEvent(isGranted))
            // The in-app notification status is sent first for both outcomes; only a grant goes on
            // to request autostart handling.
            if (isGranted) {
                onAction.invoke(PermissionContract.UiAction.OnHandleAutoStartPermission)
            }
            Unit
        }
    }
}
