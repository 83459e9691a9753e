/*
 * Runs the same update screen through injected billing objects: actions update a MutableStateFlow
 * of UiState, and side effects go through a buffered channel exposed as effect. A buy tap cancels
 * any earlier purchase job and finds the offer for the selected base plan in the stored product
 * details. It then starts the billing flow, saves the chosen plan into SavedStateHandle and waits
 * on purchase status callbacks to navigate or report an error.
 */
package com.app.adTranquilityPro.presentation.subscription.update

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.android.billingclient.api.ProductDetails
import com.app.adTranquilityPro.subscriptions.ui.verify.ActiveSubscriptionsInfo
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class UpdateSubscriptionViewModel @Inject constructor(
    private val savedStateHandle: SavedStateHandle,
    private val billingManager: BillingManager,
    private val billingCommunicator: BillingCommunicator,
) : ViewModel() {
    /**
     * Product details and the chosen base plan id both start as null; buyProduct needs the details
     * and matches offers by this id.
     */
    private val subscriptionDetails = MutableStateFlow<ProductDetails?>(null)
    private val selectedBasePlanId = MutableStateFlow<String?>(null)
    /**
     * Held so that a new buy tap can cancel a purchase coroutine that is still running.
     */
    private var buyProductJob: Job? = null

    /**
     * Starts with the screen loading and selectedPlanIndex at Constants.INVALID_VALUE until
     * OnOpenScreen sets the real state.
     */
    private val state = MutableStateFlow(
        UpdateSubscriptionContract.UiState(
            isScreenLoading = true,
            isUpdateLoading = false,
            hasActivePlans = false,
            listPlanItems = listOf(),
            selectedPlanIndex = Constants.INVALID_VALUE,
            deepLinkEmail = "",
            activePlanPrice = ""
        )
    )
    /**
     * BUFFERED queues effects until a collector reads them; receiveAsFlow hands each effect to
     * only one collector.
     */
    private val _effect = Channel<UpdateSubscriptionContract.SideEffect>(Channel.BUFFERED)
    val effect = _effect.receiveAsFlow()

    fun onAction(uiAction: UpdateSubscriptionContract.UiAction) {
        when (uiAction) {
            is UpdateSubscriptionContract.UiAction.OnOpenScreen -> {
                val result = billingCommunicator.verifyActiveSubscriptions()
                // A trial subscription sets selectedPlanIndex to Constants.INVALID_VALUE, and any
                // other result sets it to Constants.TWO; hasActivePlans counts either an active
                // subscription or an active product.
                state.update {
                    it.copy(
                        isScreenLoading = false,
                        hasActivePlans = result.hasActiveSubscription || result.hasActiveProduct,
                        listPlanItems = defaultActivePlanItems(
                            isActiveProduct = result.hasActiveProduct,
                        ),
                        selectedPlanIndex = if (result.isActiveSubscriptionTrial) Constants.INVALID_VALUE else Constants.TWO
                    )
                }
            }

            is UpdateSubscriptionContract.UiAction.OnPlanClick -> {
                // The tapped index is also saved under the key "subscriptionNameIndex", the
                // property's name, so it survives process recreation.
                savedStateHandle[ActiveSubscriptionsInfo::subscriptionNameIndex.name] =
                    uiAction.index

                updateUiState {
                    copy(activePlanPrice = uiAction.activePlanPrice)
                }
                updateUiState {
                    copy(selectedPlanIndex = uiAction.index)
                }
            }

            is UpdateSubscriptionContract.UiAction.OnPlanBuyClick -> {
                // Buys with the selected index and the price saved by the last OnPlanClick.
                buyProduct(state.value.selectedPlanIndex, state.value.activePlanPrice)
            }
        }
    }

    // Replaces the current UI state with the result of the given reducer
    private fun updateUiState(
        reducer: UpdateSubscriptionContract.UiState.() -> UpdateSubscriptionContract.UiState
    ) {
        // MutableStateFlow.update retries when the value changes concurrently, so the reducer may
        // run more than once and should have no side effects.
        state.update { it.reducer() }
    }

    /**
     * Stores the new product under the ActiveSubscriptionsInfo class name key. An existing entry
     * is copied with only newProduct replaced; otherwise a fresh entry holds just newProduct.
     */
    private fun SavedStateHandle.updateInfo(
        index: Int,
        responseInfo: LoadSubscriptionInfo,
        purchasePlanInfo: PurchasePlanInfo
    ) {
        val newInfo = responseInfo.toNewSubscription(index, purchasePlanInfo)
        val existingInfo = get<ActiveSubscriptionsInfo>(ActiveSubscriptionsInfo::class.java.name)

        set(ActiveSubscriptionsInfo::class.java.name, existingInfo?.copy(
            newProduct = newInfo)
            ?: ActiveSubscriptionsInfo(newProduct = newInfo)
        )
    }

    private fun buyProduct(index: Int, activePlanPrice: String) {
        buyProductJob?.cancel()
        buyProductJob = viewModelScope.launch {
            state.update { it.copy(isUpdateLoading = true) }
            // Without product details, the coroutine ends here before any billing call.
            val productDetails = subscriptionDetails.value ?: return@launch
            val basePlanId = selectedBasePlanId.value

            // checkNotNull throws IllegalStateException when the details carry no subscription
            // offers; if no offer has the selected base plan id, nothing is bought.
            checkNotNull(productDetails.subscriptionOfferDetails).find {
                it.basePlanId == basePlanId
            }?.let {
                billingManager.onBuyProductClick(
                    productDetails = productDetails,
                    offerToken = it.offerToken
                )

                // Saved after the billing flow starts, recording the selected index, the base plan
                // id (empty when null) and the price.
                savedStateHandle.updateInfo(
                    index = index,
                    responseInfo = billingCommunicator.loadSubscriptionInfo(it.offerToken).orEmpty(),
                    purchasePlanInfo = PurchasePlanInfo(
                        basePlanId = basePlanId.orEmpty(),
                        selectedPlanIndex = state.value.selectedPlanIndex,
                        purchasePrice = activePlanPrice
                    )
                )

                // Each callback starts its own coroutine because sending on the channel suspends.
                // On success, navigation happens only if the subscription is active, and loading
                // is cleared either way.
                billingManager.productPurchaseStatus(
                    isSuccess = { isActiveSubscription ->
                        viewModelScope.launch {
                            if (isActiveSubscription) {
                                state.update { it.copy(isUpdateLoading = false) }
                                _effect.send(
                                    UpdateSubscriptionContract.SideEffect.NavigateToNext(
                                        billingCommunicator.verifyActiveSubscriptions(), false
                                    )
                                )
                            } else {
                                state.update { it.copy(isUpdateLoading = false) }
                            }
                        }
                    },
                    isFailure = {
                        viewModelScope.launch {
                            _effect.send(UpdateSubscriptionContract.SideEffect.ShowSubscriptionError)
                        }
                    }
                )
            }
        }
    }

}
