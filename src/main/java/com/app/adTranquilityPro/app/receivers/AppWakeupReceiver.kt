/*
 * Reacts to boot completion or the app's own start action by starting the wakeup service and then,
 * in a main-thread coroutine, refreshing the VPN connection. Koin is started first when needed,
 * because every injected field resolves lazily on first use.
 */
package com.app.adTranquilityPro.app.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.app.adTranquilityPro.AdTranquilityApp
import com.app.adTranquilityPro.app.repository.AppDataRepository
import com.app.adTranquilityPro.app.service.AppWakeupService
import com.app.adTranquilityPro.settingsmain.domain.SettingsInteractor
import com.app.adTranquilityPro.vpn.domain.VpnInteractor
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext

class AppWakeupReceiver : BroadcastReceiver(), KoinComponent {

    private val scope = MainScope()
    private val vpnInteractor: VpnInteractor by inject()
    private val appDataRepository: AppDataRepository by inject()
    private val settingsInteractor: SettingsInteractor by inject()
    /**
     * This is the Koin-provided Context, used to start the service; the local appContext in
     * onReceive shadows it only inside the Koin check.
     */
    private val appContext: Context by inject()

    override fun onReceive(context: Context?, intent: Intent?) {
        // The receiver may run before the application has started Koin
        if (GlobalContext.getOrNull() == null) {
            val appContext = context?.applicationContext ?: return
            if (appContext !is AdTranquilityApp) return
            AdTranquilityApp.initKoin(appContext)
        }

        // Any other action, or a null intent, does nothing beyond the Koin check.
        if (intent?.action == Intent.ACTION_BOOT_COMPLETED || intent != null && intent.action == "com.app.adTranquilityPro.start") {
            // The injected context is used here, not the broadcast's context parameter.
            AppWakeupService.startWakeup(appContext)

            scope.launch {
                // The VPN is refreshed only when the push blocker is on and vpnRunningFlow is true.
                if (!settingsInteractor.pushBlockerFlow.first())
                    return@launch
                if (appDataRepository.vpnRunningFlow.first())
                    vpnInteractor.refreshConnection()
            }
        }
    }

}
