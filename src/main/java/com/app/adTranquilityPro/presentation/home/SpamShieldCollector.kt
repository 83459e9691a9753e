/*
 * Reacts to each distinct spam shield state: it reports the state as a status event, decides
 * whether to publish the blocker state, starts a push-blocker status refresh when enabled, and
 * then updates the home state.
 */
package com.app.adTranquilityPro.presentation.home

import androidx.lifecycle.viewModelScope
import com.app.adTranquilityPro.receiver.NotificationNetworkReceiver
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

class SpamShieldCollector(
    private val viewModel: HomeViewModel,
) {
    suspend fun collect() {
        viewModel.spamShieldButtonStateFlow.distinctUntilChanged().collectLatest { state ->
            val isSpamShieldEnabled = state is HomeContract.ShieldState.Enabled
            viewModel.eventTrackerInteractor.sendSSStatusEvent(isSpamShieldEnabled)
            val isNotificationAllowed = viewModel.permissionChecker.areNotificationsEnabled()

            // Publish the blocker state unless an active subscription with notifications and permission covers it
            if (!viewModel.subscriptionInteractor.subscriptionsPreferences.currentSubscription().isActive ||
                !isNotificationAllowed ||
                viewModel.subscriptionInteractor.subscriptionsPreferences.currentSubscription().isActive &&
                (
                    !isSpamShieldEnabled ||
                        !viewModel.permissionChecker.areNotificationsEnabled()
                    )
            ) {
                // For example, an active subscription with notifications allowed publishes false
                // when the shield is disabled, but nothing when it is enabled.
                viewModel.featuresInteractor.publishBlockerState(isSpamShieldEnabled)
            }

            if (isSpamShieldEnabled) {
                // Launched on viewModelScope rather than inside the collector block, so a newer
                // state does not cancel this refresh.
                viewModel.viewModelScope.launch {
                    updatePushBlockerStatus(viewModel)
                }
            }

            viewModel.updateShieldState(HomeContract.ShieldType.SpamShield, state)
        }
    }
}
