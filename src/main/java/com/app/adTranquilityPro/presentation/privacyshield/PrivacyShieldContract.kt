/*
 * Describes the privacy shield screen's immutable state, the user actions it reports and the one
 * side effect it can request.
 */
package com.app.adTranquilityPro.presentation.privacyshield

interface PrivacyShieldContract {
    /**
     * selectedCountryCode may be null, and isPremium and isPrivateEnabled default to false when
     * they are left out.
     */
    data class UiState(
        val isLoading: Boolean,
        val isVpnSettingsOn: Boolean,
        val selectedCountryCode: String?,
        val hasExceededVpn: Boolean,
        val isPremium: Boolean = false,
        val isPrivateEnabled: Boolean = false,
    )

    sealed interface UiAction {
        data object OnPermissionGranted : UiAction

        data object OnPermissionDenied : UiAction

        data object OnResume : UiAction

        data object OnVpnSettingsSwitched : UiAction
    }

    sealed interface SideEffect {
        data object CheckVpnPermission : SideEffect
    }
}
