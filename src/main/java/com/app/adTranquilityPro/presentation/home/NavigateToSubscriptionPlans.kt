/*
 * Emits the NavigateToSubscriptionPlans side effect so the UI can show the subscription plans.
 */
package com.app.adTranquilityPro.presentation.home

import kotlinx.coroutines.CoroutineScope

internal suspend fun HomeViewModel.navigateToSubscriptionPlans(scope: CoroutineScope) {
    scope.emitSideEffect(HomeContract.SideEffect.NavigateToSubscriptionPlans)
}
