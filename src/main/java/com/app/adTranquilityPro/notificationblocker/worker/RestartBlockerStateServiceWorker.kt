package com.app.adTranquilityPro.notificationblocker.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.app.adTranquilityPro.notificationblocker.domain.BlockerStateServiceStarter
import com.app.adTranquilityPro.settingsmain.domain.SettingsInteractor
import kotlinx.coroutines.flow.first
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Enqueued by BlockerStateForegroundService when the app's task is removed: starts the service
 * again while the switch that keeps it running is on.
 */
class RestartBlockerStateServiceWorker(
    appContext: Context,
    params: WorkerParameters,
) : CoroutineWorker(appContext, params), KoinComponent {

    private val blockerStateServiceStarter: BlockerStateServiceStarter by inject()
    private val settingsInteractor: SettingsInteractor by inject()

    override suspend fun doWork(): Result {
        // The same switch the app's start follows to run or stop this service.
        blockerStateServiceStarter.ensureServiceRunning(settingsInteractor.vpnFlow.first())
        return Result.success()
    }
}
