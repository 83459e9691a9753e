package com.app.adTranquilityPro.presentation.cancelu441onfirmation

/**
 * Variants 0 to 3 send a UI action to the `(UiAction) -> Unit` handler;
 * any other variant calls the handler as a navigate-back `() -> Unit`.
 */
class CancelActionHandler(
    private val handler: Function<Unit>,
    private val variant: Int,
) : Function0<Unit> {
    /**
     * Each cast only checks the function's arity, so a handler whose shape doesn't match its
     * variant throws ClassCastException when invoked.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        val closeOffer = CancelConfirmationContract.UiAction.OnCloseDiscountOfferScreen
        when (variant) {
            0 -> (handler as (CancelConfirmationContract.UiAction) -> Unit)(
                CancelConfirmationContract.UiAction.OnContinueClick
            )
            // Variants 1 and 2 send the same close action.
            1 -> (handler as (CancelConfirmationContract.UiAction) -> Unit)(closeOffer)
            2 -> (handler as (CancelConfirmationContract.UiAction) -> Unit)(closeOffer)
            3 -> (handler as (CancelConfirmationContract.UiAction) -> Unit)(
                CancelConfirmationContract.UiAction.AcceptDiscountOffer
            )
            else -> (handler as () -> Unit)()
        }
    }
}
