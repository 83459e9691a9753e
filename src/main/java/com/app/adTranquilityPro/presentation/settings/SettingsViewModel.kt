/*
 * Drives the settings screen: on creation it reads the stored e-mail and subscription preferences
 * on the IO dispatcher, writes a base UiState, then picks one update or resume action set for the
 * subscription section. State and one-shot side effects come from the MVI delegate. The is/isNot
 * helpers re-read the subscription preferences on each call. handleAction turns taps into
 * analytics events and side effects, sending Stripe subscribers to the plan-update e-mail request
 * instead of the plans screen.
 */
package com.app.adTranquilityPro.presentation.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.AdTranquilityPro.R
import com.app.adTranquilityPro.analytics.domain.AnalyticsEventTrackerInteractor
import com.app.adTranquilityPro.app.domain.usecases.GetCurrentPlanUseCase
import com.app.adTranquilityPro.app.repository.AppDataRepository
import com.app.adTranquilityPro.common.ResourceProvider
import com.app.adTranquilityPro.common.mvi.MVI
import com.app.adTranquilityPro.common.mvi.MVIDelegate
import com.app.adTranquilityPro.presentation.settings.SettingsContract.SideEffect
import com.app.adTranquilityPro.presentation.settings.SettingsContract.UiAction
import com.app.adTranquilityPro.presentation.settings.SettingsContract.UiState
import com.app.adTranquilityPro.settingsmain.usecase.SendStripePlanUpdateEmailUseCase
import com.app.adTranquilityPro.subscriptions.domain.GetPaddleSubscriptionUseCase
import com.app.adTranquilityPro.subscriptions.domain.SubscriptionInteractor
import com.app.adTranquilityPro.subscriptions.domain.SubscriptionStatus
import com.app.adTranquilityPro.subscriptions.domain.Subscriptions
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * sendStripePlanUpdateEmailUseCase is public because the launchStripePlanUpdateRequest extension
 * in its own file reads it. The seeded state shows the subscription section with every flag false
 * until init replaces it.
 */
class SettingsViewModel(
    private val resourceProvider: ResourceProvider,
    private val appDataRepository: AppDataRepository,
    private val subscriptionInteractor: SubscriptionInteractor,
    val sendStripePlanUpdateEmailUseCase: SendStripePlanUpdateEmailUseCase,
    private val analyticsEventTrackerInteractor: AnalyticsEventTrackerInteractor,
    private val getCurrentPlanUseCase: GetCurrentPlanUseCase,
    private val getPaddleSubscriptionUseCase: GetPaddleSubscriptionUseCase
) : ViewModel(), MVI<UiState, UiAction, SideEffect> by MVIDelegate(
        UiState(
            email = "",
            languages = emptyList(),
            showSubscriptionSection = true,
            isPaddleSubscriptionActive = false,
            isInAppSubscriptionActive = false,
            isSubscriptionActive = false,
            canResumeGooglePlaySubscription = false,
            canResumePaddleSubscription = false,
            canUpdateGooglePlaySubscription = false,
            canUpdatePaddleSubscription = false,
        )
    ) {

    /**
     * The screen-opened event goes out once per ViewModel, before any data is loaded.
     */
    init {
        analyticsEventTrackerInteractor.sendSettingsScreenOpenedEvent()

        viewModelScope.launch(Dispatchers.IO) {
            val email = appDataRepository.appSharedPreferences.getUserEmail()

            // True only when the preferences report no active subscription while the user is
            // stored as both a Paddle and a Stripe subscriber.
            val isSubscriptionActive = isNotActiveSubscriber() && isNotPaddleSubscriber().not() && isNotStripeSubscriber().not()
            // Passed as showSubscriptionSection, so the section starts hidden whenever a Google
            // Play plan is stored; the branches below pass true again.
            val isNotGooglePlaySubs = subscriptionInteractor.getSubscriptionsPreferences().hasGooglePlan().not()
            // The base state is written first so the e-mail appears even when none of the nested
            // cases below matches.
            updateState { buildState(email, isSubscriptionActive, isNotGooglePlaySubs) }

            // Choose which update/resume actions the subscription section offers
            if (hasProPlanPaddle() || subscriptionInteractor.getSubscriptionsPreferences().hasGooglePlan()) {
                updateState { setUpdateBothPlansInApp(showSubscriptionSection = true) }
            } else {
                // Example: no Google Play plan and no SS/PS plan, a Stripe user without Paddle,
                // spam and privacy plans both active: the first clause fails on
                // isNotStripeSubscriber, the second holds because hasGooglePlan is false, so the
                // Google Play update actions are offered.
                when {
                    (isNotStripeSubscriber() && hasProPlanPaddle().not() && isPaddleSubscriptionActive() && isInAppSubscriptionActive())
                            || (isNotPaddleSubscriber() && isPaddleSubscriptionActive() && isInAppSubscriptionActive() &&
                            (isNotStripeSubscriber() || isNotActiveSubscriber() || subscriptionInteractor.getSubscriptionsPreferences().hasGooglePlan().not())) -> {
                        updateState { setUpdateGooglePlanInApp(showSubscriptionSection = true) }
                    }

                    ((isNotActiveSubscriber() && isNotPaddleSubscriber()) || isPaddleSubscriptionActive().not() || isInAppSubscriptionActive()) -> {
                        // Reached when either the user has neither an active subscription nor
                        // Paddle, the spam plan is inactive, or the privacy plan is active.
                        when {
                            ((isNotActiveSubscriber() && isNotPaddleSubscriber()) || (isPaddleSubscriptionActive() || isInAppSubscriptionActive().not())) -> {
                                // This when has no else, so if no case matches the state keeps the
                                // base values from buildState.
                                when {
                                    // Both plans resumable: the privacy plan is active but not
                                    // in-app while the spam plan is in-app and active.
                                    !subscriptionInteractor.getSubscriptionsPreferences().getPrivacyPlanInfo().inApp &&
                                            isInAppSubscriptionActive() &&
                                            subscriptionInteractor.getSubscriptionsPreferences().getSpamPlanInfo().inApp &&
                                            isPaddleSubscriptionActive() -> {
                                        updateState { setResumeBothPlansInApp(showSubscriptionSection = true) }
                                    }

                                    (!subscriptionInteractor.getSubscriptionsPreferences().getPrivacyPlanInfo().inApp &&
                                            isInAppSubscriptionActive() &&
                                            subscriptionInteractor.getSubscriptionsPreferences().getSpamPlanInfo().inApp &&
                                            subscriptionInteractor.getSubscriptionsPreferences().getSpamPlanInfo().isCancelled()) ||
                                            (isNotStripeSubscriber() && isNotActiveSubscriber()) -> {
                                        // Also chosen for any user with neither Stripe nor an
                                        // active subscription, whatever the plan flags.
                                        updateState { setResumeGooglePlanInApp(showSubscriptionSection = true) }
                                    }

                                    (!subscriptionInteractor.getSubscriptionsPreferences().getPrivacyPlanInfo().inApp ||
                                            subscriptionInteractor.getSubscriptionsPreferences().getPrivacyPlanInfo().inApp) &&
                                            subscriptionInteractor.getSubscriptionsPreferences().getPrivacyPlanInfo().isCancelled() &&
                                            subscriptionInteractor.getSubscriptionsPreferences().getSpamPlanInfo().inApp &&
                                            isPaddleSubscriptionActive() -> {
                                        updateState { setResumePaddlePlanInApp(showSubscriptionSection = true) }
                                    }
                                }
                            }

                            else -> {
                                // Reached when the user has an active subscription or is a Paddle
                                // subscriber, with the spam plan inactive and the privacy plan
                                // active.
                                updateState { setResumePaddleInApp(showSubscriptionSection = true) }
                            }
                        }
                    }

                    else -> {
                        // Reached when the spam plan is active, the privacy plan is not, and the
                        // user has an active subscription or Paddle.
                        updateState { setUpdatePaddlePlanInApp(showSubscriptionSection = true) }
                    }
                }
            }
        }
    }

    /**
     * A null due date returns the no-subscription text at once for every status, Paused included;
     * a formatting failure puts that text in place of the date. Dates show as two-digit day, short
     * month name in the default locale and four-digit year.
     */
    fun getSubscriptionStatusText(subscriptionStatus: SubscriptionStatus): String {
        val formattedDate = try {
            SimpleDateFormat(
                "dd MMM yyyy",
                Locale.getDefault()
            ).format(subscriptionStatus.dueDate ?: return resourceProvider.getString(R.string.settings_no_subscription))
        } catch (e: Exception) {
            resourceProvider.getString(R.string.settings_no_subscription)
        }

        // Trial, Active and Exceeded read as a renewal date, PastDue shows the bare date, and any
        // unlisted status yields an empty string.
        return when (subscriptionStatus) {
            is SubscriptionStatus.Trial, is SubscriptionStatus.Active -> resourceProvider.getFormattedString(R.string.settings_renews_on, formattedDate)
            is SubscriptionStatus.PastDue -> formattedDate
            is SubscriptionStatus.Exceeded -> resourceProvider.getFormattedString(R.string.settings_renews_on, formattedDate)
            is SubscriptionStatus.Cancelled, is SubscriptionStatus.Inactive -> resourceProvider.getString(R.string.settings_no_subscription)
            is SubscriptionStatus.Paused -> resourceProvider.getString(R.string.settings_resume_at_gp)
            else -> ""
        }
    }

    /**
     * Each value is read from the preferences on this call, not cached.
     */
    fun getSubscriptions(): Subscriptions =
        Subscriptions(
            subscriptionInteractor.getSubscriptionsPreferences().getInvalidSubscription(),
            subscriptionInteractor.getSubscriptionsPreferences().getSpamPlanInfo(),
            subscriptionInteractor.getSubscriptionsPreferences().getPrivacyPlanInfo(),
            appsFlyerCUID = subscriptionInteractor.getSubscriptionsPreferences().getAppsFlyerCUID()
        )

    fun isNotPaddleSubscriber(): Boolean =
        !subscriptionInteractor.getSubscriptionsPreferences().isPaddleSubscriber()

    fun isNotStripeSubscriber(): Boolean =
        !subscriptionInteractor.getSubscriptionsPreferences().isStripeSubscriber()

    /**
     * Reports the privacy plan's state; isPaddleSubscriptionActive below reads the spam plan the
     * same way.
     */
    fun isInAppSubscriptionActive(): Boolean =
        subscriptionInteractor.getSubscriptionsPreferences().getPrivacyPlanInfo().isActive()

    fun isPaddleSubscriptionActive(): Boolean =
        subscriptionInteractor.getSubscriptionsPreferences().getSpamPlanInfo().isActive()

    fun isNotActiveSubscriber(): Boolean =
        !subscriptionInteractor.getSubscriptionsPreferences().hasActiveSubscription()

    // True when one of the parsed Paddle plans is the combined "SS/PS" plan
    fun hasProPlanPaddle(): Boolean {
        val subscriptions = subscriptionInteractor.getSubscriptionsPreferences().getPaddlePlanCode()
        // A null parse result or no matching plan gives false.
        return getPaddleSubscriptionUseCase.parseSubscriptionPlans(subscriptions)?.any { it.product.planCodes == "SS/PS" } == true
    }

    override fun handleAction(uiAction: UiAction) {
        when (uiAction) {
            is UiAction.OnPaymentMethodClick -> {
                viewModelScope.launch {
                    emitSideEffect(SideEffect.NavigateToPaymentMethod)
                }
            }

            is UiAction.OnUpdateSubscriptionClick -> {
                viewModelScope.launch {
                    // The current plans are logged before routing, so the event is sent whichever
                    // path follows.
                    val currentPlans = getCurrentPlanUseCase.getCurrentlySubscribedPlans()
                    analyticsEventTrackerInteractor.sendUpdateSubscriptionClickEvent(currentPlans)

                    // A Stripe plan is changed on the web: its holder gets the plan-update e-mail.
                    if (!isNotStripeSubscriber()) launchStripePlanUpdateRequest() else
                    emitSideEffect(SideEffect.NavigateToSubscriptionPlans)
                }
            }

            is UiAction.OnDeleteAccountClick -> {
                viewModelScope.launch {
                    // Without Paddle, no active subscription or no Stripe leads to the Stripe
                    // confirmation dialog; an active Stripe subscriber gets the plain delete
                    // dialog. Paddle subscribers get no dialog.
                    if ((isNotActiveSubscriber() && isNotPaddleSubscriber()) || (isNotPaddleSubscriber() && isNotStripeSubscriber())) {
                        emitSideEffect(SideEffect.ShowStripeConfirmationDeleteAccountDialog)
                    } else if (isNotPaddleSubscriber() && isNotActiveSubscriber().not()) {
                        emitSideEffect(SideEffect.ShowDeleteAccountDialog)
                    }
                }
            }

            is UiAction.OnSubscriptionDetailOpened -> {
                analyticsEventTrackerInteractor.sendSubscriptionDetailsEvent()
            }

            is UiAction.OnDeleteAccountClicked -> {
                analyticsEventTrackerInteractor.sendDeleteAccountClickEvent()
            }
        }
    }
}
