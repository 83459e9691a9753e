/*
 * Validates the address typed on the add-website screen and stores it through the repository,
 * starting from an idle, empty, error-free state. Edits clear the error; the add action checks the
 * text, sets isLoading around the repository call, then either navigates back or shows a failure
 * message.
 */
package com.app.adTranquilityPro.presentation.whitelist.addwebsite

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.AdTranquilityPro.R
import com.app.adTranquilityPro.common.mvi.MVI
import com.app.adTranquilityPro.common.mvi.MVIDelegate
import com.app.adTranquilityPro.presentation.whitelist.addwebsite.AddWhitelistContract.SideEffect
import com.app.adTranquilityPro.presentation.whitelist.addwebsite.AddWhitelistContract.UiAction
import com.app.adTranquilityPro.presentation.whitelist.addwebsite.AddWhitelistContract.UiState
import com.app.adTranquilityPro.settingsmain.repository.WhitelistWebsiteRepository
import java.util.regex.Pattern
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

public class AddWhitelistViewModel(
    private val whitelistWebsiteRepository: WhitelistWebsiteRepository,
) : ViewModel(), MVI<UiState, UiAction, SideEffect> by MVIDelegate(UiState(false, "", null)) {

    override fun handleAction(action: UiAction) {
        when (action) {
            is UiAction.OnWebsiteChanged -> updateState { copy(website = action.value, error = null) }

            UiAction.OnAddWebsiteClicked ->
                viewModelScope.launch(Dispatchers.IO) {
                    val website = state.value.website
                    if (website.isBlank()) {
                        updateState { copy(error = R.string.invalid_website) }
                        return@launch
                    }
                    if (!Pattern.compile(REGEX_WEBSITE).matcher(website).matches()) {
                        updateState { copy(error = R.string.invalid_website) }
                        return@launch
                    }
                    updateState { copy(error = null, isLoading = true) }

                    // On success NavigateBack is emitted before isLoading is cleared; on failure
                    // loading stops and failed_to_add_a_website is shown.
                    whitelistWebsiteRepository.addWebsite(website)
                        .onSuccess {
                            emitSideEffect(SideEffect.NavigateBack)
                            updateState { copy(isLoading = false) }
                        }.onFailure {
                            updateState {
                                copy(isLoading = false, error = R.string.failed_to_add_a_website)
                            }
                        }
                }

            // Back navigation does no IO, so it runs on viewModelScope's main dispatcher.
            UiAction.OnNavigateBack ->
                viewModelScope.launch {
                    emitSideEffect(SideEffect.NavigateBack)
                }
        }
    }
}
