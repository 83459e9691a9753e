package com.app.adTranquilityPro.presentation.settings

import com.app.adTranquilityPro.presentation.settings.SettingsContract.UiState
import com.app.adTranquilityPro.presentation.settings.SettingsContract.UiState.SubscriptionUIState
import com.app.adTranquilityPro.subscriptions.db.SubscriptionsPreferences
import com.app.adTranquilityPro.subscriptions.domain.SubscriptionInteractor
import com.app.adTranquilityPro.subscriptions.domain.SubscriptionStatus
import com.app.adTranquilityPro.subscriptions.domain.Subscriptions

// SettingsContract.UiState is the one state of the settings screen and its view model; these are
// the names the other settings files build and read it by, and read the stored plans by.

/**
 * The view model's names for a fresh state (its placeholder and buildState): the section flag is
 * the contract's update flag, the Google Play and Paddle resume/update flags its plan flags, the
 * spam ("Paddle") and privacy ("in-app") flags its shield flags. No language list is kept.
 */
internal fun UiState(
    email: String,
    @Suppress("UNUSED_PARAMETER") languages: List<String>,
    showSubscriptionSection: Boolean,
    isPaddleSubscriptionActive: Boolean,
    isInAppSubscriptionActive: Boolean,
    isSubscriptionActive: Boolean,
    canResumeGooglePlaySubscription: Boolean,
    canResumePaddleSubscription: Boolean,
    canUpdateGooglePlaySubscription: Boolean,
    canUpdatePaddleSubscription: Boolean,
) = SettingsContract.UiState(
    isUpdateSubscriptionLoading = false,
    email = email,
    subscriptions = emptyList(),
    isOnlyStripeSubscription = isSubscriptionActive,
    isUpdateAvailable = showSubscriptionSection,
    hasGooglePlan = canResumeGooglePlaySubscription || canUpdateGooglePlaySubscription,
    hasPaddlePlan = canResumePaddleSubscription || canUpdatePaddleSubscription,
    isAccountDeletionAvailable = true,
    hasSSShield = isPaddleSubscriptionActive,
    hasPSShield = isInAppSubscriptionActive,
)

/** SubscriptionStateUpdater's names: its plan rows and its Play and Stripe flags. */
internal fun UiState.copy(
    subscriptionPlans: List<SubscriptionUIState>,
    isPlaySubscriptionAvailable: Boolean,
    isStripeSubscriptionAvailable: Boolean,
) = copy(subscriptions = subscriptionPlans, hasGooglePlan = isPlaySubscriptionAvailable, hasPaddlePlan = isStripeSubscriptionAvailable)

// The screen's names.
internal val SubscriptionUIState.titleRes: Int get() = planTitle
internal val SubscriptionUIState.statusRes: Int get() = statueTitle
internal val SubscriptionUIState.description: String get() = dueDate
internal val UiState.isPaymentMethodAvailable: Boolean get() = hasGooglePlan
internal val UiState.hasPlaySubscription: Boolean get() = hasGooglePlan
internal val UiState.hasStripeSubscription: Boolean get() = hasPaddlePlan

// The Stripe plan-update request's loading steps.
internal fun UiState.setLoading() = copy(isUpdateSubscriptionLoading = true)
internal fun UiState.setNotLoading() = copy(isUpdateSubscriptionLoading = false)

/**
 * The view model's steps that choose the plan rows and the offered actions: each is one
 * SubscriptionStateUpdater kind, in the order the view model names them, applied to the current
 * state (updateState hands the same one to its block), with the section shown or not.
 */
private fun SettingsViewModel.withPlans(kind: Int, showSubscriptionSection: Boolean) =
    SubscriptionStateUpdater(this, kind)(state.value).copy(isUpdateAvailable = showSubscriptionSection)

internal fun SettingsViewModel.setUpdateBothPlansInApp(showSubscriptionSection: Boolean) = withPlans(0, showSubscriptionSection)
internal fun SettingsViewModel.setUpdateGooglePlanInApp(showSubscriptionSection: Boolean) = withPlans(1, showSubscriptionSection)
internal fun SettingsViewModel.setResumeBothPlansInApp(showSubscriptionSection: Boolean) = withPlans(2, showSubscriptionSection)
internal fun SettingsViewModel.setResumeGooglePlanInApp(showSubscriptionSection: Boolean) = withPlans(3, showSubscriptionSection)
internal fun SettingsViewModel.setResumePaddlePlanInApp(showSubscriptionSection: Boolean) = withPlans(4, showSubscriptionSection)
internal fun SettingsViewModel.setResumePaddleInApp(showSubscriptionSection: Boolean) = withPlans(5, showSubscriptionSection)
internal fun SettingsViewModel.setUpdatePaddlePlanInApp(showSubscriptionSection: Boolean) = withPlans(6, showSubscriptionSection)

// The stored plans, under the names the view model reads them by.
internal fun SubscriptionInteractor.getSubscriptionsPreferences() = subscriptionsPreferences
internal fun SubscriptionsPreferences.hasGooglePlan() = hasGoogle()
internal fun SubscriptionsPreferences.isPaddleSubscriber() = hasPaddle()
internal fun SubscriptionsPreferences.isStripeSubscriber() = !isStripeEmptyPlans
internal fun SubscriptionsPreferences.hasActiveSubscription() = isUserSubscriptionActive
internal fun SubscriptionsPreferences.getPaddlePlanCode() = paddleSub
internal fun SubscriptionsPreferences.getInvalidSubscription() = !isUserSubscriptionActive
internal fun SubscriptionsPreferences.getAppsFlyerCUID() = appsFlyerCustomerId

/** The spam plan feeds the pro-plan and spam-shield rows, the privacy plan the privacy-shield rows. */
internal val Subscriptions.first: SubscriptionStatus get() = spamSubscription
internal val Subscriptions.second: SubscriptionStatus get() = privacySubscription
