/*
 * Handles the main call-to-action. It restarts the UI refresh job and syncs both blocker settings
 * from the current plan flags. It then either turns the VPN on for the slider, or, for the button,
 * shows a confirm dialog or applies the feature state, depending on the button state.
 */
package com.app.adTranquilityPro.presentation.home

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal suspend fun CoroutineScope.handleCtaButtonClick(model: HomeViewModel, fromSlider: Boolean) {
    with(model) {
        // Cancelling first keeps at most one refresh job started from here running on
        // viewModelScope.
        activeJob?.cancel()
        activeJob = viewModelScope.launch(Dispatchers.Default) {
            updateUiByUserSubscriptionState()
        }
        // Set before any branch, so it is already true even when only the confirm dialog is shown.
        disableAllFeaturesConfirmed = true

        val isPrivacyShieldActive =
            subscriptionInteractor.subscriptionsPreferences.getPrivacyPlanInfo().isActive
        val isSpamShieldActive =
            subscriptionInteractor.subscriptionsPreferences.getSpamPlanInfo().isActive

        settingsInteractor.setPushBlockerEnabled(isPrivacyShieldActive)
        settingsInteractor.setVpnEnabled(isSpamShieldActive)

        // The slider path skips the button-state check entirely.
        if (fromSlider) {
            appDataRepository.setVpnOn(true)
        } else {
            val ui = state.value
            when (ui.mainCtaButtonState.buttonState) {
                HomeContract.MainButtonState.Active -> emitSideEffect(
                    HomeContract.SideEffect.ShowDisableAllFeaturesConfirmDialog
                )
                else -> handleFeatureState(isPrivacyShieldActive, isSpamShieldActive)
            }
        }
    }
}
