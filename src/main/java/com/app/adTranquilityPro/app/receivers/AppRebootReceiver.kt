/*
 * Handles a broadcast by making sure Koin is started, then keeps the blocker state service running
 * according to whether the spam plan is active, and finally, in a main-thread coroutine, refreshes
 * the VPN connection only when the push blocker setting is on and the VPN is recorded as running.
 * The injected fields use Koin's lazy inject, so they resolve only after the startup check in
 * onReceive.
 */
package com.app.adTranquilityPro.app.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.app.adTranquilityPro.AdTranquilityApp
import com.app.adTranquilityPro.app.repository.AppDataRepository
import com.app.adTranquilityPro.notificationblocker.domain.BlockerStateServiceStarter
import com.app.adTranquilityPro.settingsmain.domain.SettingsInteractor
import com.app.adTranquilityPro.subscriptions.domain.SubscriptionInteractor
import com.app.adTranquilityPro.vpn.domain.VpnInteractor
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext

class AppRebootReceiver : BroadcastReceiver(), KoinComponent {

    /**
     * Coroutines launched here run on the main dispatcher and may still be working after onReceive
     * has returned.
     */
    private val scope = MainScope()
    private val vpnInteractor: VpnInteractor by inject()
    private val appDataRepository: AppDataRepository by inject()
    private val settingsInteractor: SettingsInteractor by inject()
    private val subscriptionInteractor: SubscriptionInteractor by inject()
    private val blockerStateServiceStarter: BlockerStateServiceStarter by inject()

    override fun onReceive(context: Context?, intent: Intent?) {
        // The receiver may run before the application has started Koin
        if (GlobalContext.getOrNull() == null) {
            val appContext = context?.applicationContext ?: return
            // Koin is started only through AdTranquilityApp; any other application object means
            // the broadcast is ignored.
            if (appContext !is AdTranquilityApp) return
            AdTranquilityApp.initKoin(appContext)
        }

        // This runs synchronously for every broadcast, whatever its action, before any flow is
        // read.
        blockerStateServiceStarter.ensureServiceRunning(
            isNotificationBlockerEnabled = subscriptionInteractor.subscriptionsPreferences.getSpamPlanInfo().isActive()
        )

        // A null context skips only the VPN refresh; the service call above has already run.
        context?.let {
            scope.launch {
                // first() takes the current value of each flow once.
                if (!settingsInteractor.pushBlockerFlow.first())
                    return@launch
                if (appDataRepository.vpnRunningFlow.first())
                    vpnInteractor.refreshConnection()
            }
        }
    }

}
