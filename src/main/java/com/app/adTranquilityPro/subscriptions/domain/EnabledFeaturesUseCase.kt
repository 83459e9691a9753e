/*
 * Marks the subscription as active and turns on the features of each active plan, on a background
 * coroutine. The call returns at once, and the work runs in this instance's own Default-dispatcher
 * scope. Nothing changes unless a purchase token is stored and the interactor reports activation
 * in this session. When both hold, the active flag is set first. The block plan then syncs the
 * blocker service and its stored and published state with the notification setting, and the vpn
 * plan enables the push blocker. Both steps run when both plans are active.
 */
package com.app.adTranquilityPro.subscriptions.domain

import android.content.Context
import com.app.adTranquilityPro.app.domain.FeaturesInteractor
import com.app.adTranquilityPro.app.extensions.isNotificationsEnabled
import com.app.adTranquilityPro.app.repository.AppDataRepository
import com.app.adTranquilityPro.notificationblocker.domain.BlockerStateServiceStarter
import com.app.adTranquilityPro.settingsmain.domain.SettingsInteractor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * An Use cases that handles enabling of the subscription features in the app.
 */
class EnabledFeaturesUseCase(
    private val appDataRepository: AppDataRepository,
    private val subscriptionInteractor: SubscriptionInteractor,
    private val settingsInteractor: SettingsInteractor,
    private val featuresInteractor: FeaturesInteractor,
    private val blockerStateServiceStarter: BlockerStateServiceStarter,
    private val context: Context
) {
    private val scope = CoroutineScope(Dispatchers.Default)

    /**
     * Enables features given the activation of any subscription plan.
     */
    fun enableFeatures() {
        scope.launch {
            // A purchase token is kept once a store purchase was processed.
            val hasRc = subscriptionInteractor.subscriptionsPreferences.getKeyTokenOld().isNotEmpty()
            val wasActivatedInSession = subscriptionInteractor.wasActivatedInSession()

            if (!hasRc || !wasActivatedInSession) {
                return@launch
            }
            subscriptionInteractor.subscriptionsPreferences.isUserSubscriptionActive = true

            if (subscriptionInteractor.blockPlan.isActive()) {
                // The notification setting drives all three calls, so the service, the stored flag
                // and the published state agree.
                val isServiceRunning = context.isNotificationsEnabled()
                blockerStateServiceStarter.ensureServiceRunning(isServiceRunning)
                appDataRepository.setBlockNotification(isServiceRunning)
                featuresInteractor.publishBlockerState(isServiceRunning)
            }
            if (subscriptionInteractor.vpnPlan.isActive()) {
                settingsInteractor.setPushBlockerEnabled(true)
            }
        }
    }
}
