/*
 * Drives the email sign-in screen. It keeps the typed email in state, reports taps on the legal
 * links to analytics, and on submit checks the email format before querying subscriptions on the
 * IO dispatcher. A successful query builds ActiveSubscriptionsInfo from stored plan info. When the
 * device is online, it also saves the email and the VPN and blocker flags, then routes to plans or
 * to the next screen through side effects. State lives in the MVIDelegate, so each step reads
 * state.value and writes through updateState.
 */
package com.app.adTranquilityPro.onboarding.ui.authorization

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.AdTranquilityPro.R
import com.app.adTranquilityPro.analytics.domain.AnalyticsEventTrackerInteractor
import com.app.adTranquilityPro.app.gateway.NetworkGateway
import com.app.adTranquilityPro.app.repository.AppDataRepository
import com.app.adTranquilityPro.common.ResourceProvider
import com.app.adTranquilityPro.common.mvi.MVI
import com.app.adTranquilityPro.common.mvi.MVIDelegate
import com.app.adTranquilityPro.subscriptions.domain.SubscriptionInteractor
import com.app.adTranquilityPro.subscriptions.ui.verify.ActiveSubscriptionsInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

internal class AuthScreenViewModel(
    private val networkGateway: NetworkGateway,
    private val appDataRepository: AppDataRepository,
    private val subscriptionsInteractor: SubscriptionInteractor,
    private val analyticsInteractor: AnalyticsEventTrackerInteractor,
    val resourceProvider: ResourceProvider
) : ViewModel(),
    MVI<AuthContract.UiState, AuthContract.UiAction, AuthContract.SideEffect> by MVIDelegate(
        AuthContract.UiState(
            isLoading = false,
            loginFieldValue = "",
            error = null
        )
    ) {

    override fun handleAction(uiAction: AuthContract.UiAction) {
        when (uiAction) {
            is AuthContract.UiAction.OnPrivacyPolicyClick -> analyticsInteractor.sendPrivacyPolicyEvent()
            is AuthContract.UiAction.OnTermsOfServiceClick -> analyticsInteractor.sendTermsAndConditionsEvent()
            is AuthContract.UiAction.OnEmailInputChanged -> updateState {
                copy(loginFieldValue = uiAction.value)
            }

            is AuthContract.UiAction.OnSubmitClick -> {
                val email = state.value.loginFieldValue
                if (!email.matches(EMAIL_REGEXP.toRegex())) {
                    // A format error only sets the message: isLoading is left as it is and no
                    // request is made.
                    updateState { copy(error = resourceProvider.getString(R.string.invalid_email_format)) }
                } else {
                    // Closing the keyboard is emitted in its own coroutine, separate from the
                    // network work below.
                    viewModelScope.launch {
                        emitSideEffect(AuthContract.SideEffect.CloseIme)
                    }
                    // Clears any earlier validation error and shows progress until a result branch
                    // resets isLoading.
                    updateState { copy(isLoading = true, error = null) }
                    viewModelScope.launch(Dispatchers.IO) {
                        // The plan callbacks are left empty, so only success or failure of the
                        // check is used here.
                        subscriptionsInteractor.hasActiveSubscription(
                            email = state.value.loginFieldValue,
                            isOnBoarding = true,
                            getPlans = {
                                // No-op
                            },
                            getSharedPlans = {
                                // No-op
                            }
                        ).map {
                            // The value of the check is replaced by plan info read back from
                            // subscription preferences.
                            ActiveSubscriptionsInfo(
                                privacyPlanInfo = subscriptionsInteractor.subscriptionsPreferences.getPrivacyPlanInfo(),
                                spamPlanInfo = subscriptionsInteractor.subscriptionsPreferences.getSpamPlanInfo(),
                                isRetain = false,
                            )
                        }
                            .onSuccess { info ->
                                if (networkGateway.isConnected()) {
                                    // Saving and navigation happen only while connected; offline,
                                    // the branch only clears loading and the screen stays where it
                                    // is.
                                    appDataRepository.setEmail(state.value.loginFieldValue)
                                    // True only when both plans are active; an active VPN plan
                                    // with an inactive blocker plan stores false.
                                    appDataRepository.setBothVpnAndBlockerEnabled(
                                        when (info.privacyPlanInfo.isActive() && info.spamPlanInfo.isActive()) {
                                            true -> true
                                            false -> false
                                        }
                                    )
                                    appDataRepository.setLastVpnStatus(info.privacyPlanInfo.isActive())
                                    appDataRepository.setLastBlockedStatus(info.spamPlanInfo.isActive())
                                    // Order matters: a paused plan goes to the next screen before
                                    // the no-active-plan case can send the user to plans.
                                    when {
                                        info.isAnyPaused -> emitSideEffect(
                                            AuthContract.SideEffect.OpenNextScreen(info)
                                        )

                                        !info.isAnyActive -> {
                                            // Writes 3 under "plan_group_redirect" with apply()
                                            // before NavigateToPlans is emitted.
                                            subscriptionsInteractor.subscriptionsPreferences.preferences.edit()
                                                .putInt(
                                                    "plan_group_redirect",
                                                    3
                                                ).apply()
                                            emitSideEffect(AuthContract.SideEffect.NavigateToPlans)
                                        }

                                        else -> emitSideEffect(
                                            AuthContract.SideEffect.OpenNextScreen(info)
                                        )
                                    }
                                }
                                // Runs whether or not the device was online, so loading always
                                // ends after a successful check.
                                updateState { copy(isLoading = false) }
                            }
                            .onFailure {
                                // The failure is sent to analytics with the email and then logged.
                                // No error text is set, so the screen only stops loading.
                                analyticsInteractor.sendVerificationFailedEvent(
                                    state.value.loginFieldValue,
                                    it
                                )
                                Timber.e(it)
                                updateState {
                                    copy(isLoading = false)
                                }
                            }
                    }

                }

            }
        }
    }
}
