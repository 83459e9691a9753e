/*
 * Exposes the subscription interactor, which the debug menu uses to read and change the check
 * interval.
 */
package com.app.adTranquilityPro.app.ui.debug

import androidx.lifecycle.ViewModel
import com.app.adTranquilityPro.subscriptions.domain.SubscriptionInteractor

class DebugMenuViewModel(
    val subscriptionInteractor: SubscriptionInteractor,
) : ViewModel()
