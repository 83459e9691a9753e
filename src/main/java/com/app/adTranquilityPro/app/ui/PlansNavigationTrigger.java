/*
 * Runs as a callback that asks the root view model to emit a navigate-to-plans side effect on the
 * stored coroutine scope, but only for a user whose subscription is inactive and whose saved email
 * is not empty.
 */
package com.app.adTranquilityPro.app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

public final class PlansNavigationTrigger implements Function0 {
    public final CoroutineScope scope;
    public final RootViewModel viewModel;

    public PlansNavigationTrigger(RootViewModel rootViewModel, CoroutineScope coroutineScope) {
        this.viewModel = rootViewModel;
        this.scope = coroutineScope;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        RootViewModel rootViewModel = this.viewModel;
        // Both conditions must hold: an active subscription or an empty email string skips the
        // emit, and invoke still returns Unit either way.
        if (!rootViewModel.subscriptionInteractor.getSubscriptionsPreferences().isUserSubscriptionActive() && rootViewModel.appDataRepository.getEmail().length() > 0) {
            RootContract.SideEffect.NavigateToPlans navigateToPlans = new RootContract.SideEffect.NavigateToPlans();
            CoroutineScope coroutineScope = this.scope;
            rootViewModel.emitSideEffect(coroutineScope, navigateToPlans);
        }
        return Unit.INSTANCE;
    }
}
