/*
 * Applies a state change that depends on a payload given at construction. Codes 0 and 1 cast the
 * payload to RootViewModel and copy isAccountDeleting from its account repository's local data
 * source. Any other code casts it to OnSupportScreenOpened and sets startHomeDestination to
 * Support when isOpen is true, otherwise to null. A null or wrongly typed payload makes the cast
 * throw.
 */
package com.app.adTranquilityPro.app.ui

import com.app.adTranquilityPro.presentation.home.HomeGraphDestinations

class UiStateUpdater(private val type: Int, private val payload: Any?) :
    (RootContract.UiState) -> RootContract.UiState {

    override fun invoke(uiState: RootContract.UiState): RootContract.UiState {
        return when (type) {
            0 -> uiState.copy(
                isAccountDeleting = (payload as RootViewModel).accountRepository.localDataSource.isAccountDeleting()
            )
            1 -> uiState.copy(
                isAccountDeleting = (payload as RootViewModel).accountRepository.localDataSource.isAccountDeleting()
            )
            else -> {
                val action = payload as RootContract.UiAction.OnSupportScreenOpened
                uiState.copy(
                    startHomeDestination = if (action.isOpen) HomeGraphDestinations.Support else null
                )
            }
        }
    }
}
