/*
 * WorkManager job that asks the analytics interactor, injected from the global Koin context, to
 * send the VPN stats event on the IO dispatcher, and reports success once the call returns.
 */
package com.app.adTranquilityPro.exceeded

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.app.adTranquilityPro.analytics.domain.AnalyticsEventTrackerInteractor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext

class SendStatsBeforeMidnightWorker(context: Context, workerParams: WorkerParameters):
    CoroutineWorker(context, workerParams), KoinComponent {

    /**
     * Resolves dependencies from the global Koin instance, so the worker needs no Koin-aware
     * factory.
     */
    override fun getKoin(): Koin = GlobalContext.get()

    private val analyticsInteractor: AnalyticsEventTrackerInteractor by inject()


    override suspend fun doWork(): Result {
        return try {
            withContext(Dispatchers.IO) {
                analyticsInteractor.sendVpnStatsEvent()
            }
            Result.success()
        } catch (e: Exception) {
            // Any Exception ends as failure rather than retry, so WorkManager does not rerun this
            // run.
            Result.failure()
        }
    }
}
