/*
 * Defines the spam shield screen's state, the actions its UI sends, and the one-time side effects
 * it receives.
 */
package com.app.adTranquilityPro.presentation.spamshield

import com.app.adTranquilityPro.app.ui.data.SavedTimeData

interface SpamShieldContract {

    data class UiState(
        val isLoading: Boolean,
        val error: String?,
        val isNotificationBlockEnabled: Boolean,
        val savedTimeData: SavedTimeData?
    )

    sealed interface UiAction {
        /**
         * This carries the switch's new checked value.
         */
        data class OnNotificationBlockerSwitchChanged(val value: Boolean) : UiAction
        data object OnNavigateBack : UiAction

        /**
         * These are screen lifecycle events delivered as actions alongside user input.
         */
        data object OnResume : UiAction
        data object OnPause : UiAction
    }

    sealed interface SideEffect {
        /**
         * A one-time request to open the permissions screen.
         */
        data object NavigateToPermissions : SideEffect
    }

}
