/*
 * Maps an integer code, fixed at construction, to one set change of RootContract.UiState. It
 * returns a copy and leaves the other fields unchanged. Codes 0 to 14 each set a start
 * destination, the push flag, dialog or bottom-sheet visibility, or loading. Any other code, such
 * as -1 or 15, sets isLoading to false. Because the class implements (UiState) -> UiState, an
 * instance can be passed wherever such a function is expected.
 */
package com.app.adTranquilityPro.app.ui

import com.app.adTranquilityPro.presentation.root.RootNavGraph

class UiStateReducer(private val type: Int) :
    (RootContract.UiState) -> RootContract.UiState {

    override fun invoke(uiState: RootContract.UiState): RootContract.UiState {
        return when (type) {
            0 -> uiState.copy(startDestination = RootNavGraph.Home)
            1 -> uiState.copy(startDestination = RootNavGraph.PermissionsScreen)
            2 -> uiState.copy(startDestination = RootNavGraph.SignInScreen)
            3 -> uiState.copy(isPush = false)
            4 -> uiState.copy(isPush = true)
            5 -> uiState.copy(isPush = false)
            6 -> uiState.copy(isDialogVisible = false, isBottomSheetVisible = false)
            7 -> uiState.copy(isDialogVisible = false)
            8 -> uiState.copy(isLoading = true)
            9 -> uiState.copy(isBottomSheetVisible = false)
            10 -> uiState.copy(isBottomSheetVisible = false)
            11 -> uiState.copy(isBottomSheetVisible = true)
            12 -> uiState.copy(isPush = true)
            13 -> uiState.copy(startDestination = RootNavGraph.PermissionsScreen)
            14 -> uiState.copy(isDialogVisible = true)
            else -> uiState.copy(isLoading = false)
        }
    }
}
