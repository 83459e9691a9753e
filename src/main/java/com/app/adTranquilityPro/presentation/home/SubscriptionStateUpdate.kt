/*
 * Refreshes the home screen from the user's subscriptions. The interactor first checks active
 * plans, and its callback emits the cancelled-plan popup. The subscription result then chooses
 * between a paused dialog and the plan list. When no store id is saved, it also disables all
 * features. Failures are only logged.
 */
package com.app.adTranquilityPro.presentation.home

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

@Suppress("LongMethod")
internal suspend fun HomeViewModel.updateUiByUserSubscriptionState(scope: CoroutineScope) {
    subscriptionInteractor.checkAllActivePlans {
        scope.emitSideEffect(
            HomeContract.SideEffect.ShowCanceledPlanPopUp(
                planCanceled = subscriptionInteractor.subscriptionStorage.getCanceledPlan()
            )
        )
    }
    val result = checkUserSubscription()

    result.onSuccess {
        when {
            // Since && binds tighter than ||, this means spam paused and privacy either paused or
            // not active; for example, spam paused with privacy active skips this branch.
            it.spamSubscription.isPaused() && it.privacySubscription.isPaused() ||
                it.spamSubscription.isPaused() && !it.privacySubscription.isActive() -> {
                scope.emitSideEffect(
                    HomeContract.SideEffect.ShowSubscriptionPausedDialog
                )
            }
            // Checked only when the paused case fails: spam cancelled and privacy either cancelled
            // or not active.
            it.spamSubscription.isCancelled() && it.privacySubscription.isCancelled() ||
                it.spamSubscription.isCancelled() && !it.privacySubscription.isActive() -> {
                scope.emitSideEffect(
                    HomeContract.SideEffect.OpenSubscriptionPlans
                )
            }
            else -> {
                // Acts only when all three stored subscription ids are blank.
                if (subscriptionInteractor.subscriptionsPreferences.stripeSub.isBlank() &&
                    subscriptionInteractor.subscriptionsPreferences.paddleSub.isBlank() &&
                    subscriptionInteractor.subscriptionsPreferences.androidSub.isBlank()
                ) {
                    // Disabling is launched on viewModelScope on the Default dispatcher, so the
                    // plan list side effect is emitted without waiting for it.
                    viewModelScope.launch(Dispatchers.Default) {
                        disableAllFeatures()
                    }
                    scope.emitSideEffect(
                        HomeContract.SideEffect.OpenSubscriptionPlans
                    )
                }
            }
        }
    }.onFailure { throwable ->
        Timber.e(throwable)
    }
}
