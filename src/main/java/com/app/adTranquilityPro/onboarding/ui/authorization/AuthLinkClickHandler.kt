package com.app.adTranquilityPro.onboarding.ui.authorization

import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.text.AnnotatedString
import com.app.adTranquilityPro.subscriptions.api.response.SubscriptionsDifference
import com.app.adTranquilityPro.subscriptions.domain.SubscriptionInteractor
import com.app.adTranquilityPro.subscriptions.domain.SubscriptionStatus
import com.app.adTranquilityPro.subscriptions.domain.Subscriptions

/**
 * Mode 0 handles a tap offset on the legal text. Any other mode rebuilds subscriptions from
 * preferences after a failure.
 */
class AuthLinkClickHandler private constructor(
    private val mode: Int,
    private val source: Any,
    private val firstAction: () -> Unit,
    private val target: Any,
    private val secondAction: () -> Unit
) : (Any?) -> Any {

    constructor(
        annotatedStringGooglePlay: AnnotatedString,
        onTermsOfServiceClick: () -> Unit,
        uriHandler: UriHandler,
        onPrivacyPolicyClick: () -> Unit
    ) : this(0, annotatedStringGooglePlay, onTermsOfServiceClick, uriHandler, onPrivacyPolicyClick)

    /**
     * onSuccess is stored as firstAction, email as target, and notificationPermissionsNotGranted
     * as secondAction.
     */
    constructor(
        subscriptionInteractor: SubscriptionInteractor,
        email: String,
        onSuccess: () -> Unit,
        notificationPermissionsNotGranted: () -> Unit
    ) : this(1, subscriptionInteractor, onSuccess, email, notificationPermissionsNotGranted)

    override fun invoke(p1: Any?): Any {
        return when (mode) {
            // Mode 0 needs an Int offset and returns Unit. Other modes need a Throwable, and a
            // wrong type throws ClassCastException.
            0 -> invoke(p1 as Int)
            else -> invoke(p1 as Throwable)
        }
    }

    private fun invoke(offset: Int) {
        val annotatedStringGooglePlay = source as AnnotatedString
        val uriHandler = target as UriHandler
        // The range offset..offset matches annotations that cover the tapped character. Both tags
        // are checked, so overlapping spans open both links. Each callback runs before its URI
        // opens.
        annotatedStringGooglePlay.getStringAnnotations("term_of_service", offset, offset).firstOrNull()?.let {
            firstAction()
            uriHandler.openUri(it.item)
        }
        annotatedStringGooglePlay.getStringAnnotations("privacy_policy", offset, offset).firstOrNull()?.let {
            secondAction()
            uriHandler.openUri(it.item)
        }
    }

    // Rebuilds the subscriptions from the stored preferences after a failure.
    private fun invoke(error: Throwable): SubscriptionsDifference {
        val subscriptionInteractor = source as SubscriptionInteractor
        val email = target as String
        subscriptionInteractor.subscriptionsPreferences.appsFlyerCustomerId = email
        val preferences = subscriptionInteractor.subscriptionsPreferences
        // && binds tighter than ||, so the plan is empty only when both plans are Inactive or both
        // are Cancelled. Spam Inactive with privacy Cancelled counts as not empty.
        val isCurrentPlanEmpty =
            preferences.getSpamPlanInfo() is SubscriptionStatus.Inactive &&
                preferences.getPrivacyPlanInfo() is SubscriptionStatus.Inactive ||
                preferences.getSpamPlanInfo() is SubscriptionStatus.Cancelled &&
                preferences.getPrivacyPlanInfo() is SubscriptionStatus.Cancelled
        val subscriptions = Subscriptions(
            isCurrentPlanEmpty,
            preferences.getSpamPlanInfo(),
            preferences.getPrivacyPlanInfo(),
            preferences.getAppsFlyerCustomerId()
        )
        val calculateDifference = subscriptionInteractor.calculateDifference(subscriptions)
        subscriptionInteractor.handleSubscriptionsResponse(subscriptions, calculateDifference, true, firstAction, secondAction)
        return calculateDifference
    }
}
