/*
 * Wraps a single SettingsScreen call in a composable function object, holding every argument as a
 * field so the whole screen can be passed along as a plain @Composable () -> Unit.
 */
package com.app.adTranquilityPro.presentation.settings

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import kotlinx.coroutines.flow.Flow

class SettingsScreenContentLambda(
    private val modifier: Modifier,
    private val uiState: SettingsContract.UiState,
    private val uiEffect: Flow<SettingsContract.UiEffect>,
    private val uiAction: (SettingsContract.UiAction) -> Unit,
    private val onNavigateBack: () -> Unit,
    private val onUpgradeClick: () -> Unit,
    private val onManageSubscriptionClick: () -> Unit,
    private val navigateToConfirmAccountDeletion: () -> Unit,
    private val onPaymentMethodClick: () -> Unit,
    private val onRestorePurchasesClick: () -> Unit,
    private val onPrivacyClick: () -> Unit,
    private val onTermsClick: () -> Unit,
    private val onVersionClick: () -> Unit,
    private val onLicensesClick: () -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Arguments are passed by position, so their order here must match the parameter order of
        // SettingsScreen; swapping two of the many () -> Unit callbacks would still compile but
        // would wire clicks to the wrong handlers.
        SettingsScreen(
            modifier, uiState, uiEffect, uiAction, onNavigateBack, onUpgradeClick,
            onManageSubscriptionClick, navigateToConfirmAccountDeletion, onPaymentMethodClick, onRestorePurchasesClick,
            onPrivacyClick, onTermsClick, onVersionClick, onLicensesClick
        )
    }
}
