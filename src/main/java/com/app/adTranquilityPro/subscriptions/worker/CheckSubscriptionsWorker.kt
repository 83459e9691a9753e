/*
 * Runs one subscription check each time WorkManager runs this worker. It reads the stored email
 * and registration time from shared preferences, then hands the check to SubscriptionInteractor on
 * an injected coroutine scope. Every path reports Result.success().
 */
package com.app.adTranquilityPro.subscriptions.worker

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.app.adTranquilityPro.app.repository.AppDataRepository
import com.app.adTranquilityPro.subscriptions.domain.SubscriptionInteractor
import com.app.adTranquilityPro.vpn.domain.VpnInteractor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named
import timber.log.Timber

class CheckSubscriptionsWorker(
    val appContext: Context,
    workerParams: WorkerParameters
) : Worker(appContext, workerParams), KoinComponent {

    private val subscriptionInteractor: SubscriptionInteractor by inject()
    private val vpnInteractor: VpnInteractor by inject()
    private val appDataRepository: AppDataRepository by inject()
    /**
     * Koin resolves this scope by the IO_SCOPE qualifier, and doWork does not wait for jobs
     * launched on it.
     */
    private val ioScope: CoroutineScope by inject(named("IO_SCOPE"))

    override fun doWork(): Result {
        Timber.d("doWork check subscription ${appDataRepository.appSharedPreferences.getUserEmail()}")
        val email = appDataRepository.appSharedPreferences.getUserEmail()
        // With an empty stored email, the VPN is disconnected and no check runs.
        if (email.isEmpty()) {
            vpnInteractor.disconnect()
            return Result.success()
        }
        // The value is in milliseconds, since it is compared with System.currentTimeMillis(). A
        // missing key gives 0, which also skips the check. For example, 90,000 ms elapsed gives
        // 90000/1000/60 = 1 whole minute, because integer division truncates.
        val timeRegistered = appDataRepository.appSharedPreferences.preferences.getLong(
            "pref_registered_time", 0
        )
        // Skip the check until enough minutes have passed since registration
        if (timeRegistered == 0L || (System.currentTimeMillis() - appDataRepository.appSharedPreferences.preferences.getLong(
                "pref_registered_time",
                0
            )) / 1000 /60 < SubscriptionInteractor.debugIntervalMinutes) {
            return Result.success()
        }

        // doWork returns right after launching, without waiting for checkSubscription to finish.
        ioScope.launch(Dispatchers.IO) {
            // The worker-bound notification action goes in as getSharedPlans, and a new
            // SubscriptionEventCallback goes in as getPlans. When either runs is up to
            // checkSubscription.
            subscriptionInteractor.checkSubscription(
                isVerifyingNow = false,
                getSharedPlans = ShowPermissionNotificationAction(this@CheckSubscriptionsWorker),
                getPlans = SubscriptionEventCallback()
            )
        }
        return Result.success()
    }

}
