/*
 * Emits the HomeScreenOpened side effect on the given scope through the view model's
 * emitSideEffect.
 */
package com.app.adTranquilityPro.presentation.home

import kotlinx.coroutines.CoroutineScope

class HomeScreenOpenedCollector(
    private val viewModel: HomeViewModel,
) {
    operator suspend fun invoke(scope: CoroutineScope) {
        with(viewModel) { scope.emitSideEffect(HomeContract.SideEffect.HomeScreenOpened) }
    }
}
