/*
 * Maps a mode number to a UiState transformation for the account deletion screen; each branch
 * returns a copy that changes only the named fields and keeps the rest.
 */
package com.app.adTranquilityPro.presentation.accountdeletion

import com.app.AdTranquilityPro.R

class FlagStateUpdater(
    private val mode: Int
) : (AccountDeletionContract.UiState) -> AccountDeletionContract.UiState {
    override fun invoke(state: AccountDeletionContract.UiState): AccountDeletionContract.UiState =
        when (mode) {
            // Leaves isLoading as it was.
            0 -> state.copy(
                errorMessage = R.string.account_deletion_error_incorrect_code_length
            )
            1 -> state.copy(
                isLoading = true
            )
            // Ends loading and sets the wrong-code error in one step.
            2 -> state.copy(
                isLoading = false,
                errorMessage = R.string.account_deletion_error_incorrect_code
            )
            else -> state.copy(
                errorMessage = null
            )
        }
}
