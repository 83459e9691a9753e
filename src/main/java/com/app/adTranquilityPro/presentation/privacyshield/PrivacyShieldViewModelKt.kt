package com.app.adTranquilityPro.presentation.privacyshield

import com.app.adTranquilityPro.subscriptions.domain.SubscriptionInteractor

/**
 * Declares no members, so it adds no behaviour of its own.
 */
public final class PrivacyShieldViewModelKt {
}

/** A paying user of the privacy plan: its status is active, on trial or past due. */
internal fun SubscriptionInteractor.isPremiumUser(): Boolean = privacyPlanInfo.isActive()
