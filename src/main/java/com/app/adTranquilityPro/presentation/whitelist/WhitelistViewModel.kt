/*
 * Drives the whitelist screen, starting from an empty, not-loading state, streaming saved websites
 * from the repository and handling search and delete actions. The collector and the search handler
 * both rebuild filteredWhitelist with the same case-insensitive name match, so the filter matches
 * whichever of list or query changed last. A delete does not edit state itself: the list changes
 * only through what observeWebsites emits, and a toast side effect is sent only when the delete
 * succeeds.
 */
package com.app.adTranquilityPro.presentation.whitelist

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.adTranquilityPro.analytics.domain.AnalyticsEventTrackerInteractor
import com.app.adTranquilityPro.common.mvi.MVI
import com.app.adTranquilityPro.common.mvi.MVIDelegate
import com.app.adTranquilityPro.settingsmain.repository.WhitelistWebsiteRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class WhitelistViewModel(
    private val whitelistWebsiteRepository: WhitelistWebsiteRepository,
    analyticsEventTrackerInteractor: AnalyticsEventTrackerInteractor,
) : ViewModel(), MVI<WhitelistContract.UiState, WhitelistContract.UiAction, WhitelistContract.SideEffect> by MVIDelegate(
        WhitelistContract.UiState(
            isLoading = false,
            isListEmpty = true,
            isNotificationBlockEnabled = false,
            searchFieldValue = "",
            whitelist = emptyList(),
            filteredWhitelist = emptyList(),
        )
    ) {

    /**
     * Sends the opened event once per view model instance, before collection starts.
     */
    init {
        analyticsEventTrackerInteractor.sendWhitelistOpenedEvent()

        // Collection runs on the IO dispatcher until viewModelScope is cancelled when the view
        // model is cleared.
        viewModelScope.launch(Dispatchers.IO) {
            // Each emission replaces the full list, refilters it by the current query and recomputes isListEmpty;
            // searchFieldValue is left unchanged.
            whitelistWebsiteRepository.observeWebsites().collect { list ->
                updateState { copy(
                    isLoading = false,
                    isListEmpty = list.isEmpty(),
                    isNotificationBlockEnabled = false,
                    whitelist = list,
                    filteredWhitelist = list.filter { it.name.contains(searchFieldValue, ignoreCase = true) },
                ) }
            }

        }
    }

    override fun handleAction(uiAction: WhitelistContract.UiAction) {
        when (uiAction) {
            is WhitelistContract.UiAction.OnDeleteWhitelistWebsite -> {
                viewModelScope.launch(Dispatchers.IO) {
                    // Only a successful result emits the toast, and a failure result emits
                    // nothing.
                    whitelistWebsiteRepository.deleteWebsite(uiAction.item.id)
                        .onSuccess { emitSideEffect(WhitelistContract.SideEffect.ShowDeletedToast) }
                }
            }
            is WhitelistContract.UiAction.OnSearchFieldChanged -> {
                // For example, the query "ad" keeps "AdBlock.com" and "bad.org" but drops
                // "news.net".
                val query = uiAction.searchFieldValue
                viewModelScope.launch {
                    // The query and the filtered list are set in one copy, so the collector's next
                    // emission filters by the same stored query.
                    updateState { copy(
                        searchFieldValue = query,
                        filteredWhitelist = whitelist.filter { it.name.contains(query, ignoreCase = true) },
                    ) }
                }
            }
        }
    }
}
