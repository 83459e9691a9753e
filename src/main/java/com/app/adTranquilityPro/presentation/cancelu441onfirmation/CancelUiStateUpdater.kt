/*
 * Returns a copy of a cancel-confirmation UI state with one flag changed, the variant picking the
 * flag and its value.
 */
package com.app.adTranquilityPro.presentation.cancelu441onfirmation

/**
 * Variants 0 to 7 set the loading flag, 8 and above set the discount-offer flag.
 */
class CancelUiStateUpdater(
    private val variant: Int
) : Function1<CancelConfirmationContract.UiState, CancelConfirmationContract.UiState> {
    override fun invoke(
        p1: CancelConfirmationContract.UiState
    ): CancelConfirmationContract.UiState {
        return when (variant) {
            // Only variants 0 and 4 turn loading on; 1 to 3 and 5 to 7 turn it off.
            0 -> p1.copy(isLoading = true)
            1 -> p1.copy(isLoading = false)
            2 -> p1.copy(isLoading = false)
            3 -> p1.copy(isLoading = false)
            4 -> p1.copy(isLoading = true)
            5 -> p1.copy(isLoading = false)
            6 -> p1.copy(isLoading = false)
            7 -> p1.copy(isLoading = false)
            // Only 8 sets the offer flag; 9, larger or negative variants reach else and clear it.
            8 -> p1.copy(isOfferDiscount = true)
            else -> p1.copy(isOfferDiscount = false)
        }
    }
}
