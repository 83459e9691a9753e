/*
 * Declares the permission screen's state, the UI actions the screen sends to its view model, and
 * the one-shot navigation effects it receives back.
 */
package com.app.adTranquilityPro.onboarding.ui.permissions

interface PermissionContract {

    /**
     * Both flags come from whether the stored spam and privacy plans are active.
     */
    data class UiState(
        val hasSpamPlan: Boolean,
        val hasPrivacyPlan: Boolean,
    )

    sealed interface UiAction {
        data object HandleBackClick : UiAction

        data object OnHandleAutoStartPermission : UiAction

        /**
         * The Real flags carry the live system values read on resume, and the view model checks
         * them together to decide whether to leave the screen.
         */
        data class OnResume(
            val isNotificationPermissionGrantedReal: Boolean,
            val isAutostartSwitchSelectedReal: Boolean,
            val isSSSwitchSelectedReal: Boolean,
        ) : UiAction

        /**
         * The view model never reads enabled; any instance only clears the stored notification
         * flag.
         */
        data class OnPermissionStateChange(
            val enabled: Boolean = false,
        ) : UiAction

        data class SendAutoStartStatusEvent(
            val isGranted: Boolean,
        ) : UiAction

        data class SendSpamBlockingStatusEvent(val isGranted: Boolean = false) : UiAction

        data class SendInAppNotificationStatusEvent(
            val isGranted: Boolean,
        ) : UiAction
    }

    sealed interface SideEffect {
        data object NavigateBack : SideEffect
        data object NavigateToHomeScreen : SideEffect
    }
}
