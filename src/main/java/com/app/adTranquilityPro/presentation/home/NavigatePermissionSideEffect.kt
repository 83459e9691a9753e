/*
 * Emits the permission-screen navigation side effect in the given scope.
 */
package com.app.adTranquilityPro.presentation.home

import kotlinx.coroutines.CoroutineScope

internal fun HomeViewModel.navigateToPermissionScreen(scope: CoroutineScope) {
    scope.emitSideEffect(HomeContract.SideEffect.NavigateToPermissionScreen)
}
