/*
 * Turns a root UI action into refund or cancellation handling on the given view model. For a plan
 * refund it gets the user status from the notification-permission check and picks one of three
 * suspend handlers, each launched in the view model's scope so that invoke returns without
 * waiting. Some branches also push a UI state update. A cancellation success forwards its
 * refund-period flag. Any other action type throws ClassCastException, so callers must only pass
 * these two kinds.
 */
package com.app.adTranquilityPro.app.ui

import androidx.lifecycle.viewModelScope
import com.app.adTranquilityPro.app.ui.splash.UserStatus
import kotlinx.coroutines.launch

/**
 * Runs the plan refund or cancellation success handling of [rootViewModel] for [action].
 */
class RootActionTask(
    private val rootViewModel: RootViewModel,
    private val action: RootContract.UiAction,
    private val target: String
) : () -> Unit {
    override fun invoke() {
        when (action) {
            is RootContract.UiAction.OnPlanRefund -> {
                val fromUpgradeScreen = action.initiatedFromUpdateSubscriptionScreen
                // The user status depends on whether notifications are currently enabled, so the
                // same user can take a different branch after changing that permission.
                val userStatus = rootViewModel.getUserStatus(rootViewModel.permissionChecker.areNotificationsEnabled())
                when (userStatus) {
                    UserStatus.LoggedInUser -> {
                        // The billing state is set synchronously, before the handler coroutine is
                        // launched.
                        rootViewModel.updateState(UiStateReducer.OpenPlanStartBilling)
                        rootViewModel.viewModelScope.launch {
                            onPlanRefundLoggedIn(rootViewModel, target)
                        }
                    }

                    // An unknown user and an ended subscription share the same handler, which also
                    // receives the upgrade-screen flag.
                    UserStatus.UnknownUser -> {
                        rootViewModel.viewModelScope.launch {
                            onPlanRefundOther(rootViewModel, fromUpgradeScreen, target)
                        }
                    }

                    UserStatus.NoNotificationPermissions -> {
                        rootViewModel.viewModelScope.launch {
                            onPlanRefundNoPermissions(rootViewModel)
                        }
                        // Here the state update is issued after the launch call has returned, the
                        // reverse of the logged-in branch.
                        rootViewModel.updateState(UiStateReducer.OpenUnregisteredPlan)
                    }

                    UserStatus.SubscriptionEnded -> {
                        rootViewModel.viewModelScope.launch {
                            onPlanRefundOther(rootViewModel, fromUpgradeScreen, target)
                        }
                    }
                }
            }

            is RootContract.UiAction.OnCancellationSuccess -> {
                // The refund-period flag is read out of the action here and captured by the
                // coroutine.
                val isWithinRefundPeriod = action.withinRefundPeriod
                rootViewModel.viewModelScope.launch {
                    onCancellationSuccess(rootViewModel, isWithinRefundPeriod, target)
                }
            }

            else -> throw ClassCastException()
        }
    }
}
