package com.app.adTranquilityPro.presentation.home

import kotlinx.coroutines.CoroutineScope

class HomeScreenOpenedCollector(
    private val viewModel: HomeViewModel,
) {
    operator suspend fun invoke(scope: CoroutineScope) {
        // Emits the opened side effect through the given scope on every call.
        viewModel.sendSideEffect(scope, HomeContract.SideEffect.HomeScreenOpened)
    }
}
