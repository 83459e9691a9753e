/*
 * Background worker that runs its checks on the IO dispatcher. When no server id is stored yet, it
 * saves the VPN interactor's selected id and ends. Otherwise it sends VPN stats analytics, waits
 * five seconds and rechecks the subscription. If the privacy plan is still exceeded, it cancels
 * the tagged stats work. If not, it clears the notify-excess flag, stops ExceededConnectService,
 * resets that service's companion flags and schedules SendStatsBeforeMidnightWorker.
 */
package com.app.adTranquilityPro.exceeded

import android.content.Context
import android.content.Intent
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.app.adTranquilityPro.analytics.domain.AnalyticsEventTrackerInteractor
import com.app.adTranquilityPro.app.repository.AppDataRepository
import com.app.adTranquilityPro.app.ui.util.TimeUtils
import com.app.adTranquilityPro.subscriptions.domain.SubscriptionInteractor
import com.app.adTranquilityPro.vpn.domain.VpnInteractor
import com.app.adTranquilityPro.vpn.service.ExceededConnectService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import timber.log.Timber
import java.util.concurrent.TimeUnit

class RepeatedExceededCheckWorker(val appContext: Context, workerParams: WorkerParameters) :
    CoroutineWorker(appContext, workerParams), KoinComponent {
    private val appDataRepository: AppDataRepository by inject()
    private val vpnInteractor: VpnInteractor by inject()
    private val subscriptionInteractor: SubscriptionInteractor by inject()
    private val analyticsInteractor: AnalyticsEventTrackerInteractor by inject()

    /**
     * The lazily injected fields resolve from the global Koin instance, so Koin must be started
     * before doWork touches them.
     */
    override fun getKoin(): Koin = GlobalContext.get()

    override suspend fun doWork(): Result {
        return withContext(Dispatchers.IO) {
            runCatching {
                // An empty stored id means no server has been recorded yet; this run only stores
                // the current selection and then succeeds.
                if (appDataRepository.appSharedPreferences.getServerId().isEmpty()) {
                    appDataRepository.setServerId(vpnInteractor.selectedSrvId)
                } else {
                    Timber.i("resultz")
                    Timber.d("timer running")
                    analyticsInteractor.sendVpnStatsEvent()
                    delay(5000L)
                    subscriptionInteractor.checkSubscription(
                        getSharedPlans = SpamShieldPermissionNotifier(this@RepeatedExceededCheckWorker),
                        getPlans = NoOpFunction()
                    )
                    // The plan info is read after checkSubscription completes, so the branch sees
                    // the preferences as they stand after that call.
                    if (subscriptionInteractor.subscriptionsPreferences.getPrivacyPlanInfo().isExceeded()) {
                        // SendStatsBeforeMidnightWorker is enqueued with this tag, so this also
                        // drops any pending run of it.
                        WorkManager
                            .getInstance(appContext)
                            .cancelAllWorkByTag("SendStatsWorkerTag")

                    } else {
                        appDataRepository.appSharedPreferences.updateNotifyExcess(false)
                        appContext.stopService(Intent(appContext, ExceededConnectService::class.java))
                        // Both companion flags are reset along with stopping the service, so
                        // neither still reports a started or requested service.
                        ExceededConnectService.foregroundStarted = false
                        ExceededConnectService.startRequested = false
                        scheduleSendStatsWork(this@RepeatedExceededCheckWorker)
                    }
                }

            }.fold(
                onSuccess = { Result.success() },
                onFailure = { Result.failure() }
            )
        }
    }

    companion object {

        fun scheduleSendStatsWork(worker: RepeatedExceededCheckWorker) {
            // Run 21 minutes before the next reset
            val delayMillis = TimeUtils.millisUntilNextReset() - (21 * 60 * 1_000)
            if (delayMillis > 0) {
                val sendStatsWork =
                    OneTimeWorkRequestBuilder<SendStatsBeforeMidnightWorker>()
                        .setInitialDelay(delayMillis, TimeUnit.MILLISECONDS)
                        .addTag("SendStatsWorkerTag")
                        .build()

                // Unique work with REPLACE discards any pending run under the same name, so at
                // most one such run stays queued.
                WorkManager.getInstance(worker.appContext)
                    .enqueueUniqueWork(
                        "SendStatsBeforeMidnightWork",
                        ExistingWorkPolicy.REPLACE,
                        sendStatsWork
                    )
            }
        }
    }
}
