/*
 * Holds the home screen's immutable state, the actions the screen sends to its view model, and the
 * one-shot effects sent back to it. Alias getters and companion vals give extra names for existing
 * values. They return the same field or the same enum constant or object, so comparing by either
 * name gives the same result. Screen and view model share only these types: state flows one way,
 * actions the other, effects once each.
 */
package com.app.adTranquilityPro.presentation.home

import androidx.activity.result.ActivityResult
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * The home screen's contract: its state, the user's actions and the one-shot side effects.
 * Several values are read under a second name by the screen; those names are aliases below.
 */
object HomeContract {

    /**
     * Each change is made with copy. Equality and copy cover only the constructor parameters, so
     * the alias getters below never take part in either.
     */
    data class UiState(
        val isLoading: Boolean,
        val ssPopupState: SSPopupState,
        val pstPopupState: PSTPopupState,
        val mainCtaButtonState: MainCTAButtonState,
        val isInfoPopUpVisible: Boolean,
        val userEmail: String,
        val countryCode: String?,
        val isVpnConnected: Boolean,
        val isSavedTimeShown: Boolean,
        val notifCountBlocked: Long,
        val savedTime: String,
        val warningType: WarningType,
        val isInternetConnected: Boolean?,
        val labelState: LabelState,
        val shieldStates: List<ShieldUIState>,
        val isConnecting: Boolean = false,
        val showPopup: Boolean = false,
    ) {
        /**
         * These getters are computed from the constructor fields on every read. They cannot drift
         * from those fields and cannot be set on their own.
         */
        val shields: List<ShieldUIState> get() = shieldStates
        val showSpamShieldStats: Boolean get() = isSavedTimeShown
        val notificationsBlockedCount: Long get() = notifCountBlocked
        val distractionFreeTime: String get() = savedTime
        val showPrivacyShieldInfo: Boolean get() = isVpnConnected

        /** The main button shows its spinner while the VPN connects. */
        val mainButtonPlan: Boolean get() = isConnecting

        /** The shield cards' subscribe buttons take taps unless the screen is loading. */
        val plan: Boolean get() = !isLoading
    }

    /**
     * Visibility is the popup's only state. A default instance is hidden.
     */
    data class SSPopupState(val isVisible: Boolean = false)

    data class PSTPopupState(val isVisible: Boolean = false)

    data class MainCTAButtonState(val buttonState: MainButtonState, val label: String)

    /**
     * A when over this enum needs only its three real constants, because the companion name below
     * is not a fourth one.
     */
    enum class MainButtonState {
        Active, Neutral, Disabled;

        /**
         * Inactive is the same constant as Neutral, so MainButtonState.Inactive ==
         * MainButtonState.Neutral is true.
         */
        companion object {
            /** The view model's name for the main button when protection is off. */
            val Inactive = Neutral
        }
    }

    /** Declaration order is the shields' sort order: the spam shield comes first. */
    enum class ShieldType { SpamShield, PrivacyShield }

    /**
     * A when over ShieldState is exhaustive with these five objects. This Inactive is a different
     * type from MainButtonState.Inactive.
     */
    sealed interface ShieldState {
        data object NotSubscribed : ShieldState
        data object Enabled : ShieldState
        data object Disabled : ShieldState
        data object Exceeded : ShieldState
        data object Inactive : ShieldState
    }

    /**
     * order defaults to 0 when it is not given.
     */
    data class ShieldUIState(
        val shieldType: ShieldType,
        val shieldState: ShieldState,
        @DrawableRes val iconRes: Int,
        @StringRes val titleRes: Int,
        @StringRes val subtitleRes: Int,
        val order: Int = 0,
    ) {
        /**
         * state reads shieldState, so either name gives the same object.
         */
        val state: ShieldState get() = shieldState
    }

    /**
     * The companion names point at existing constants. For example, LabelState.ShieldEnabled ==
     * LabelState.AllProtectionEnabled is true, and a when needs branches for the five declared
     * constants only.
     */
    enum class LabelState {
        Connecting, AllProtectionEnabled, OnlyVpnEnabled, OnlySpamProtectionEnabled, AllProtectionDisabled;

        companion object {
            val ShieldEnabled = AllProtectionEnabled
            val ConnectedToVpn = OnlyVpnEnabled
            val EnabledSpamShield = OnlySpamProtectionEnabled
            val TapOnButtonToEnable = AllProtectionDisabled
        }
    }

    /**
     * As with LabelState, the companion names alias constants. WarningType.PrivacyShieldExceeded
     * is VpnUsageExceeded, so adding an alias never adds a case to handle.
     */
    enum class WarningType {
        None, AllFeaturesDisabled, PrivacyShieldDisabled, SpamShieldDisabled, VpnUsageExceeded, SpamShieldNeedsPermission;

        companion object {
            val AllShieldDisabled = AllFeaturesDisabled
            val PrivacyShieldExceeded = VpnUsageExceeded
            val NoNotificationPermission = SpamShieldNeedsPermission
        }
    }

    sealed interface UiAction {
        data object OnCTAButtonClick : UiAction
        data class OnShieldClick(val shieldType: ShieldType) : UiAction
        data object OnStartVPN : UiAction
        data object OnStopVPN : UiAction
        data class OnVpnResult(val result: ActivityResult) : UiAction
        data object OnDismissInfoPopUp : UiAction
        /**
         * isConnected is nullable. isConnectedOrConnecting returns true only for true; false and
         * null both give false.
         */
        data class OnInternetConnectedChange(val isConnected: Boolean?) : UiAction {
            fun isConnectedOrConnecting(): Boolean = isConnected == true
        }
        data object OnResume : UiAction
        data object OnPause : UiAction
        data object OnDismissDisableAllFeatures : UiAction
        data object OnConfirmDisableAllFeatures : UiAction
        data object OnPrivacyShieldActivate : UiAction
        data object OnSpamShieldActivate : UiAction
        data object OnVPNPermissionRejected : UiAction

        /**
         * OnShieldClicked builds a new OnShieldClick on each call. As a data class, two results
         * for the same shield type compare equal.
         */
        companion object {
            /** The screen's name for the main button tap. */
            val OnMainButtonClicked = OnCTAButtonClick

            /** The screen's form of a shield card tap. */
            fun OnShieldClicked(shield: ShieldUIState) = OnShieldClick(shield.shieldType)
        }
    }

    sealed interface SideEffect {
        data object SendCTAEnabledIntent : SideEffect
        data object PrepareStartVPN : SideEffect
        data object NavigateToPrivacyShield : SideEffect
        data object NavigateToSpamShield : SideEffect
        data object NavigateToSubscriptionPlans : SideEffect
        data object ShowStripeSubscriptionDialog : SideEffect
        data object ShowErrorStripeSubscription : SideEffect
        data object StartExceededConnectService : SideEffect
        data object OpenSubscriptionPlans : SideEffect
        data object ShowSubscriptionPausedDialog : SideEffect
        data object ShowNoConnectionDialog : SideEffect
        data object ShowDisableAllFeaturesConfirmDialog : SideEffect
        data object InternetDisabledPopUp : SideEffect
        data object InternetEnabledPopUp : SideEffect
        data object HideInternetPopUp : SideEffect
        /**
         * originalDateUTM returns planCanceled unchanged.
         */
        data class ShowCanceledPlanPopUp(val planCanceled: String) : SideEffect {
            val originalDateUTM: String get() = planCanceled
        }
        data object HomeScreenOpened : SideEffect
        data object NavigateToPermissionScreen : SideEffect
    }
}
