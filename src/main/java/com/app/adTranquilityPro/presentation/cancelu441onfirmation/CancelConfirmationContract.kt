package com.app.adTranquilityPro.presentation.cancelu441onfirmation

import com.app.adTranquilityPro.presentation.subscription.update.DeepLinkType
import com.app.adTranquilityPro.subscriptions.ui.verify.ActiveSubscriptionsInfo

/**
 * The cancel confirmation ("what you will lose", protection stats) and its discount offer,
 * written from the screen files, the state updaters and the root host that use them.
 */
interface CancelConfirmationContract {
    data class UiState(
        val isLoading: Boolean = false,
        val isOfferDiscount: Boolean = false,
        val deepLinkType: DeepLinkType = DeepLinkType.NO_DEEP_LINK,
        val deepLinkEmail: String = "",
        val hasSS: Boolean = false,
        val hasPS: Boolean = false,
        val blockedNotificationsCount: Long = 0,
        val blockedTime: String = "",
        val vpnConnectionTime: String = "",
    )

    sealed interface UiAction {
        /** The confirmation page's continue: the discount offer is shown. */
        data object OnContinueClick : UiAction

        /** Declining (or closing) the discount offer. */
        data object OnCloseDiscountOfferScreen : UiAction

        /** Taking the discount: the retain plan is bought. */
        data object AcceptDiscountOffer : UiAction
    }

    sealed interface SideEffect {
        data object ShowSuccessRetainedAutomaticallyDialog : SideEffect
        data object ShowSuccessRetainedEmailSentDialog : SideEffect
        data object ShowProblemProcessRetainingDialog : SideEffect
        data class NavigateToNext(val info: ActiveSubscriptionsInfo?, val isNewBuy: Boolean?) : SideEffect
        data object ShowSubscriptionError : SideEffect
        data object DisabledInternetDialog : SideEffect
        data object FinishActivity : SideEffect
    }
}
