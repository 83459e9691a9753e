/*
 * Builds UiState transformations chosen by mode, casting the captured value to what that mode
 * needs: a list, the view model or a string.
 */
package com.app.adTranquilityPro.presentation.accountdeletion

class ValueStateUpdater(
    private val mode: Int,
    private val captured: Any
) : (AccountDeletionContract.UiState) -> AccountDeletionContract.UiState {
    override fun invoke(state: AccountDeletionContract.UiState): AccountDeletionContract.UiState =
        when (mode) {
            0 -> {
                val codeInput = captured as List<*>
                state.copy(
                    isLoading = false,
                    isSubmitted = true,
                    hasInput = codeInput.isNotEmpty()
                )
            }
            1 -> {
                val viewModel = captured as AccountDeletionViewModel
                state.copy(
                    userEmail = viewModel.appDataRepository.appSharedPreferences.getUserEmail()
                )
            }
            else -> {
                val codeInput = captured as String
                state.copy(
                    code = codeInput,
                    errorMessage = null
                )
            }
        }
}
