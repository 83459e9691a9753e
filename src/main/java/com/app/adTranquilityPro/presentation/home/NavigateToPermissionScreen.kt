/*
 * Emits the NavigateToPermissionScreen side effect so the UI can open the permission screen.
 */
package com.app.adTranquilityPro.presentation.home

import kotlinx.coroutines.CoroutineScope

internal suspend fun HomeViewModel.navigateToPermissionScreen(scope: CoroutineScope) {
    scope.emitSideEffect(HomeContract.SideEffect.NavigateToPermissionScreen)
}
