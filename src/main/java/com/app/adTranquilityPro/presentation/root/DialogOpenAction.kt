/*
 * Opens the support dialog from the root screen. It reports OnSupportScreenOpened(true), navigates
 * to Home, and then sets isShowingDialog so the dialog shows over Home.
 */
package com.app.adTranquilityPro.presentation.root

import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder
import com.app.adTranquilityPro.app.ui.RootContract

class DialogOpenAction(val rootUiAction: (RootContract.UiAction) -> Unit, val navController: NavHostController, val isShowingDialog: MutableState<Boolean>, val caseIndex: Int): () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        // The cases differ only in which NavLambda builds the options. Cases 12, 13 and 14 all pop
        // up to Home inclusively, so the old Home entry and everything above it are removed before
        // Home is pushed again.
        when (caseIndex) {
            0 -> { rootUiAction(RootContract.UiAction.OnSupportScreenOpened(true));navController.navigate(RootNavGraph.Home, NavLambda(12) as NavOptionsBuilder.() -> Unit);isShowingDialog.value = true; }
            1 -> { rootUiAction(RootContract.UiAction.OnSupportScreenOpened(true));navController.navigate(RootNavGraph.Home, NavLambda(13) as NavOptionsBuilder.() -> Unit);isShowingDialog.value = true; }
            else -> { rootUiAction(RootContract.UiAction.OnSupportScreenOpened(true));navController.navigate(RootNavGraph.Home, NavLambda(14) as NavOptionsBuilder.() -> Unit);isShowingDialog.value = true }
        }
        return Unit
    }
}
