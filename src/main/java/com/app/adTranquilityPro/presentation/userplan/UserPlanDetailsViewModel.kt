package com.app.adTranquilityPro.presentation.userplan

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.adTranquilityPro.app.domain.usecases.GetUserPlansUseCase
import com.app.adTranquilityPro.common.mvi.MVI
import com.app.adTranquilityPro.common.mvi.MVIDelegate
import com.app.adTranquilityPro.presentation.userplan.UserPlanDetailsContract.SideEffect
import com.app.adTranquilityPro.presentation.userplan.UserPlanDetailsContract.SubscriptionUIState
import com.app.adTranquilityPro.presentation.userplan.UserPlanDetailsContract.UiAction
import com.app.adTranquilityPro.presentation.userplan.UserPlanDetailsContract.UiState
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

/**
 * The subscription details screen: one card per stored plan, built once when the screen opens.
 */
class UserPlanDetailsViewModel(
    private val getUserPlansUseCase: GetUserPlansUseCase,
) : ViewModel(), MVI<UiState, UiAction, SideEffect> by MVIDelegate(
    UiState(isLoading = true, listSubscriptions = emptyList())
) {

    /** Which store or payment provider a plan was bought through. */
    enum class SubscriptionPlanProvider { GOOGLE, STRIPE, PADDLE }

    init {
        // Stored plans that cannot be read are only logged; the screen then shows no card.
        viewModelScope.launch(InitPlansExceptionHandler(CoroutineExceptionHandler)) {
            InitPlansAction(this@UserPlanDetailsViewModel).run()
        }
    }

    /** The cards of the stored plans. */
    fun getPlans(): List<SubscriptionUIState> =
        getUserPlansUseCase.buildSubscriptionStates().map {
            SubscriptionUIState(
                planProvider = it.planProvider,
                planNameRes = it.planNameRes,
                planDescriptionRes = it.planDescriptionRes,
                email = it.email,
                subscriptionStatusRes = it.subscriptionStatusRes,
                lastCardNumber = it.last4,
                subscriptionPrice = it.subscriptionPrice,
                billingFrequency = it.billingFrequency,
                nextInvoice = it.nextInvoice,
            )
        }

    override fun handleAction(action: UiAction) = Unit
}
