/*
 * Builds the settings UiState after a subscription check, filling in the captured message and
 * flags plus three subscriber checks read from the view model at call time.
 */
package com.app.adTranquilityPro.presentation.settings;

import kotlin.jvm.functions.Function1;

public final class SettingsStateUpdater implements Function1 {
    public final SettingsViewModel viewModel;
    public final String message;
    public final boolean $isSubscribed;
    public final boolean $isFreeTrialContinue;

    public SettingsStateUpdater(SettingsViewModel viewModel, String message, boolean isSubscribed, boolean isFreeTrialContinue) {
        this.viewModel = viewModel;
        this.message = message;
        this.$isSubscribed = isSubscribed;
        this.$isFreeTrialContinue = isFreeTrialContinue;
    }

    @Override
    public final Object invoke(Object obj) {
        boolean withOtherSubscriptions;
        SettingsContract.UiState uiState = (SettingsContract.UiState) obj;
        // Together the two flags reduce to isNotPaddleSubscriber(): if it returns false both flags
        // are false; if it returns true, this one holds when the Stripe and active checks both
        // return false and the other holds in every remaining case.
        boolean withoutOtherSubscriptions = this.viewModel.isNotPaddleSubscriber() && !this.viewModel.isNotStripeSubscriber() && !this.viewModel.isNotActiveSubscriber();
        if (!this.viewModel.isNotPaddleSubscriber() || (!this.viewModel.isNotStripeSubscriber() && !this.viewModel.isNotActiveSubscriber())) {
            withOtherSubscriptions = false;
        } else {
            withOtherSubscriptions = true;
        }
        // The view model's checks are called again here, so each invoke reads their current
        // results.
        return SettingsContract.UiState.copy$default(uiState, false, this.message, null, this.$isSubscribed, this.$isFreeTrialContinue, this.viewModel.isNotPaddleSubscriber(), this.viewModel.isNotStripeSubscriber(), withoutOtherSubscriptions || withOtherSubscriptions, false, false, 772);
    }
}
