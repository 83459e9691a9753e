/*
 * Groups the whitelist screen's state, user actions and one-off side effects under one interface.
 * The view model holds UiState, takes UiAction values in handleAction and emits SideEffect values.
 */
package com.app.adTranquilityPro.presentation.whitelist

import com.app.adTranquilityPro.settingsmain.db.whitelist.WhitelistWebsiteEntity

interface WhitelistContract {
    /**
     * filteredWhitelist holds the entries of whitelist whose names contain searchFieldValue,
     * ignoring case.
     */
    data class UiState(
        val isLoading: Boolean,
        val isListEmpty: Boolean,
        val isNotificationBlockEnabled: Boolean,
        val searchFieldValue: String,
        val whitelist: List<WhitelistWebsiteEntity>,
        val filteredWhitelist: List<WhitelistWebsiteEntity>
    ) {
    }

    sealed interface UiAction {
        data class OnSearchFieldChanged(
            val searchFieldValue: String
        ) : WhitelistContract.UiAction
        data class OnDeleteWhitelistWebsite(
            val item: WhitelistWebsiteEntity
        ) : WhitelistContract.UiAction
    }

    sealed interface SideEffect {
        data object ShowDeletedToast : WhitelistContract.SideEffect
    }
}
