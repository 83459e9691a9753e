/*
 * Defines the inputs, state and one-time outputs of a root-level contract. UiAction values
 * describe events sent in, UiState is the immutable snapshot to render, and SideEffect values
 * describe single outputs such as navigation, popups and review flows. UiAction and SideEffect are
 * sealed, so a `when` over either must handle every listed case, and adding a member forces each
 * exhaustive handler to change. Several actions and effects share a name, such as
 * ShowDeleteWebsitePopup, so an action can be answered with its matching effect.
 */
package com.app.adTranquilityPro.app.ui

import android.content.Intent
import com.app.adTranquilityPro.app.ui.splash.UserStatus
import com.app.adTranquilityPro.presentation.home.HomeGraphDestinations
import com.app.adTranquilityPro.presentation.root.RootNavGraph
import com.app.adTranquilityPro.presentation.subscription.update.DeepLinkType

interface RootContract {

    /**
     * Data objects compare equal by type alone, so repeated actions such as OnHomeScreenOpened
     * cannot be told apart, while data classes compare by their fields.
     */
    sealed interface UiAction {
        data class RateApp(val rating: Int) : UiAction
        data object ReportSuccess : UiAction
        data object ShowDeleteWebsitePopup : UiAction
        data object ShowSuccessAddingWebsitePopup : UiAction
        data object GoogleReviewSuccess : UiAction
        data object OnAccountDelete : UiAction
        data object OnDeleteAccountConfirm : UiAction
        data object OnDeleteAccountDismiss : UiAction
        data object OnStripeDeleteConfirmation : UiAction
        /**
         * refundPlanCode may be null here, but SendMessageWithinRefundPeriod needs a non-null
         * planCode, so a null code has to be resolved before that effect is built. isStripeCountry
         * defaults to null, which is a third state besides true and false.
         */
        data class OnCancellationSuccess(
            val refundPlanCode: String?,
            val planProvider: String,
            val withinRefundPeriod: Boolean,
            val isStripeCountry: Boolean? = null,
        ) : UiAction
        data object OnCancelSubscriptionWithinRefund : UiAction
        data object OnCancelSubscriptionAfterRefund : UiAction
        /**
         * Callers that omit planProvider get a fixed provider string by default, so a refund for
         * any other provider must pass it explicitly.
         */
        data class OnPlanRefund(
            val initiatedFromUpdateSubscriptionScreen: Boolean,
            val refundPlanCode: String?,
            val planProvider: String = "PADDLE",
            val isStripeCountry: Boolean? = null,
        ) : UiAction

        data object OnDisabledInternetDialog : UiAction
        data class OnCancelConfirmationScreen(
            val deepLinkType: DeepLinkType,
            val deepLinkEmail: String,
            val isPush: Boolean,
        ) : UiAction

        /**
         * deepLinkType defaults to PURCHASE here, while NavigateToPlans defaults to NO_DEEP_LINK,
         * so building one from the other without passing the type changes it.
         */
        data class OnUpdateSubscriptionScreen(
            val deepLinkType: DeepLinkType = DeepLinkType.PURCHASE,
            val deepLinkEmail: String,
            val isPush: Boolean,
        ) : UiAction

        data object CheckRateDialog : UiAction
        /**
         * Carries the full Intent received on resume, whereas UiState keeps lastIntent only as a
         * String.
         */
        data class OnResume(val intent: Intent) : UiAction
        data object OnHomeScreenOpened : UiAction
        data class OnSupportScreenOpened(val isOpen: Boolean) : UiAction
        data object OnDismissRateDialog : UiAction
        data object OnRemindMeLater : UiAction
        data object OnSuccessInternalReview : UiAction
        data object OnConfirmDisableAllFeatures: UiAction
        data object OnGoogleAccountDeleteAndHasOtherSubscription: UiAction
    }

    /**
     * Every field has a default, so UiState() is a valid starting state: no destinations chosen,
     * nothing loading, an empty email and every dialog hidden. Updates should go through copy so
     * that untouched fields keep their values.
     */
    data class UiState(
        val startDestination: RootNavGraph? = null,
        val startHomeDestination: HomeGraphDestinations? = null,
        val isLoading: Boolean = false,
        val isInternalAppReviewDialogShowing: Boolean = false,
        val userEmail: String = "",
        val isInternetConnected: Boolean? = null,
        val hasActivePlan: Boolean = false,
        val isDeleteAccountLoading: Boolean = false,
        val isAccountDeleting: Boolean = false,
        val lastIntent: String = "",
        val isDisableAllDataLoading: Boolean = false,
        val userStatus: UserStatus? = null,
        val showDeleteAccountDialog: Boolean = false,
        val showStripeDeleteDialog: Boolean = false,
        val fromPlanCancel: Boolean = false,
        val isPush: Boolean = false,
        val isDialogVisible: Boolean = false,
        val isBottomSheetVisible: Boolean = false,
    )

    sealed interface SideEffect {
        data object LaunchGoogleReviewFlow : SideEffect
        data object ShowSuccessAddingWebsitePopup : SideEffect
        data object ShowReportSuccessPopup : SideEffect
        data object ShowDeleteWebsitePopup : SideEffect
        data object NavigateToHome : SideEffect
        data object NavigateToSignIn : SideEffect
        data object NavigateToPrivacyScreen : SideEffect
        data class NavigateToCancelConfirmationScreen(
            val deepLinkType: DeepLinkType,
            val deepLinkEmail: String,
        ) : SideEffect

        data object SendMessageAfterRefundPeriod : SideEffect
        data class SendMessageWithinRefundPeriod(val planCode: String) : SideEffect
        /**
         * All fields have defaults, so NavigateToPlans() carries no deep link, an empty email and
         * an empty plan code rather than null values.
         */
        data class NavigateToPlans(
            val deepLinkType: DeepLinkType = DeepLinkType.NO_DEEP_LINK,
            val deepLinkEmail: String = "",
            val refundPlanCode: String = "",
        ) : SideEffect
        data class NavigateToInternalAppReviewScreen(val rate: Int) : SideEffect
        data class NavigateToLastChanceOfferScreen(val withinRefundPeriod: Boolean) : SideEffect
        data object DisabledInternetDialog : SideEffect
        data object NavigateToConfirmAccountDeletion : SideEffect
        data object NavigateToPermissions : SideEffect
        data object ShowInternalReviewSuccessPopup : SideEffect
    }
}
