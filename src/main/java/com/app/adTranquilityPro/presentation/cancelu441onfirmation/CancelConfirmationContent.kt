/*
 * Renders one of two screens as a composable lambda, chosen by the variant fixed at construction.
 * State, effect flow and action callback are stored untyped and cast to the chosen screen's
 * contract types on each invoke, so callers must pair variant 0 with cancel-confirmation values
 * and other variants with VPN-location values.
 */
package com.app.adTranquilityPro.presentation.cancelu441onfirmation

import androidx.compose.runtime.Composer
import com.app.adTranquilityPro.presentation.privacyshield.ChangeVpnLocationContract
import com.app.adTranquilityPro.presentation.privacyshield.ChangeVpnLocationScreen
import kotlinx.coroutines.flow.Flow

/**
 * Variant 0 renders the discount offer screen, any other variant the VPN location screen.
 */
class CancelConfirmationContent(
    private val state: Any,
    private val uiEffect: Flow<*>,
    private val onAction: Function1<*, Unit>,
    private val onShowLeftOfferTimeApplied: () -> Unit,
    private val showDisableInternetDialog: () -> Unit,
    private val variant: Int
) : Function2<Composer?, Int?, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        p1: Composer?,
        p2: Int?
    ) {
        when (variant) {
            // A state of the wrong type fails its checked cast with ClassCastException, but the
            // flow and lambda casts are unchecked, so a mismatch there only shows once an effect
            // or action is used.
            0 -> DiscountOfferScreen(
                state as CancelConfirmationContract.UiState,
                uiEffect as Flow<CancelConfirmationContract.UiEffect>,
                onAction as (CancelConfirmationContract.UiAction) -> Unit,
                onShowLeftOfferTimeApplied,
                showDisableInternetDialog
            )
            else -> ChangeVpnLocationScreen(
                state as ChangeVpnLocationContract.UiState,
                uiEffect as Flow<ChangeVpnLocationContract.UiEffect>,
                onAction as (ChangeVpnLocationContract.UiAction) -> Unit,
                onShowLeftOfferTimeApplied,
                showDisableInternetDialog
            )
        }
    }
}
