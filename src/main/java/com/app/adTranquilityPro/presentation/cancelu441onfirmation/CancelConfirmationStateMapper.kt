/*
 * Builds state-transform functions from the view model and a lazy-list builder that decides which
 * items the screen shows.
 */
package com.app.adTranquilityPro.presentation.cancelu441onfirmation

import androidx.compose.foundation.lazy.LazyListScope

import com.app.adTranquilityPro.presentation.subscription.update.DeepLinkType

/**
 * The deep-link type is captured when the mapper is built, so later applications reuse that value.
 */
fun CancelConfirmationViewModel.getStateMapper(deepLinkType: DeepLinkType?):
    (CancelConfirmationContract.UiState) -> CancelConfirmationContract.UiState =
    {
        it.copy(deepLinkType = deepLinkType)
    }

// Reads the view model's current deep-link email each time the mapper is applied.
fun CancelConfirmationViewModel.getStateMapper(): (CancelConfirmationContract.UiState) -> CancelConfirmationContract.UiState =
    {
        it.copy(deepLinkEmail = deepLinkParams.deepLinkEmail)
    }

/**
 * The first item is always added. The second is added when the VPN time is non-blank with hasPS,
 * or the blocked count is positive with hasSS. For example, a blank time, a count of 3 and hasSS
 * true gives two items.
 */
fun CancelConfirmationContract.UiState.contentList(): LazyListScope.() -> Unit =
    {
        item { cancelConfirmationItem1() }
        val condition1 = vpnConnectionTime.isNotBlank() && hasPS
        val condition2 = blockedNotificationsCount > 0 && hasSS
        if (condition1 || condition2) {
            item { cancelConfirmationItem2() }
        }
    }
