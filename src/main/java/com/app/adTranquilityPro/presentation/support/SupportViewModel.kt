/*
 * Drives the support screen. On creation it sends a screen-opened analytics event and fills the
 * state from the stored user email and subscription flags. It refreshes that state on every
 * OnResume action. It answers each link or navigation click only by sending the matching analytics
 * event.
 */
package com.app.adTranquilityPro.presentation.support

import androidx.lifecycle.ViewModel
import com.app.adTranquilityPro.analytics.domain.AnalyticsEventTrackerInteractor
import com.app.adTranquilityPro.app.repository.AppDataRepository
import com.app.adTranquilityPro.common.mvi.MVI
import com.app.adTranquilityPro.common.mvi.MVIDelegate
import com.app.adTranquilityPro.presentation.support.SupportContract.SideEffect
import com.app.adTranquilityPro.presentation.support.SupportContract.UiAction
import com.app.adTranquilityPro.presentation.support.SupportContract.UiState
import com.app.adTranquilityPro.subscriptions.domain.SubscriptionInteractor

/**
 * The repository and subscription interactor are public because UiStateUpdater reads them through
 * this view model. The state starts as an empty email and two false flags until the first update
 * replaces them.
 */
class SupportViewModel(
    val appDataRepository: AppDataRepository,
    val subscriptionInteractor: SubscriptionInteractor,
    val analyticsEventTrackerInteractor: AnalyticsEventTrackerInteractor
) : ViewModel(), MVI<UiState, UiAction, SideEffect> by MVIDelegate<UiState, UiAction, SideEffect>(
    UiState("",
        false, false)) {

    init {
        analyticsEventTrackerInteractor.sendSupportScreenOpenedEvent()
        updateState(UiStateUpdater(this))
    }

    /**
     * The when covers every UiAction subtype, so adding a new action fails to compile until a
     * branch is added here.
     */
    override fun handleAction(uiAction: UiAction) =
        when (uiAction) {
            UiAction.OnResume -> updateState(UiStateUpdater(this))

            UiAction.OnTermsOfConditionClick -> analyticsEventTrackerInteractor.sendTermsOfConditionOnSupportScreenEvent()
            UiAction.OnPrivacyPolicyClick -> analyticsEventTrackerInteractor.sendPrivacyPolicyOnSupportScreenEvent()
            UiAction.OnFAQClick -> analyticsEventTrackerInteractor.sendFaqClickEvent()
            UiAction.OnTroubleshootingClick -> analyticsEventTrackerInteractor.sendTroubleshootingClickEvent()

            UiAction.OnContactUsClick -> analyticsEventTrackerInteractor.sendContactUsClickEvent()
            UiAction.OnReportAnIssueClick -> analyticsEventTrackerInteractor.sendReportAnIssueClickEvent()

            UiAction.OnCancelAndRefundClick -> analyticsEventTrackerInteractor.sendCancelRefundClickEvent()
        }

}
