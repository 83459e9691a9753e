/*
 * Emits the ShowNoConnectionDialog side effect through the caller's coroutine scope.
 */
package com.app.adTranquilityPro.presentation.home

import kotlinx.coroutines.CoroutineScope

internal suspend fun HomeViewModel.showNoConnectionDialog(scope: CoroutineScope) {
    scope.emitSideEffect(HomeContract.SideEffect.ShowNoConnectionDialog)
}
