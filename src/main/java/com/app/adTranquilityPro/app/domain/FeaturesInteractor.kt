/*
 * Restores the VPN and notification-blocker state when connectivity changes or after an app
 * update, gated by which subscription plans are active. On a connectivity change it reads the last
 * saved VPN and blocker statuses, mirrors them into the repository's UI flags combined with
 * connectivity, publishes blocker state events, and in the background starts or stops the VPN and
 * a periodic check worker. After an update it copies the settings preferences into the repository
 * once, then clears them. Both paths publish through publishBlockerState, and the worker is always
 * scheduled and cancelled under the same tag.
 */
package com.app.adTranquilityPro.app.domain

import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager

import com.app.AdTranquilityPro.R
import com.app.adTranquilityPro.app.eventbus.MessageEventBus
import com.app.adTranquilityPro.app.notifications.NotificationBuilder
import com.app.adTranquilityPro.app.repository.AppDataRepository
import com.app.adTranquilityPro.common.MAIN_ACTIVITY_CLASS
import com.app.adTranquilityPro.common.PermissionChecker
import com.app.adTranquilityPro.exceeded.RepeatedExceededCheckWorker
import com.app.adTranquilityPro.notificationblocker.domain.BlockerStateChangeEvent
import com.app.adTranquilityPro.notificationblocker.domain.BlockerStateServiceStarter
import com.app.adTranquilityPro.settingsmain.domain.SettingsInteractor
import com.app.adTranquilityPro.subscriptions.domain.SubscriptionInteractor
import com.app.adTranquilityPro.vpn.domain.VpnInteractor

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import timber.log.Timber

class FeaturesInteractor(
    val appDataRepository: AppDataRepository
) : KoinComponent {

    val workManager : WorkManager by inject()
    val vpnInteractor: VpnInteractor by inject()
    private val settingsInteractor: SettingsInteractor by inject()
    val subscriptionInteractor: SubscriptionInteractor by inject()
    private val permissionChecker : PermissionChecker by inject()
    val blockerStateServiceStarter : BlockerStateServiceStarter by inject()
    val context : Context by inject()
    /**
     * This scope is cancelled in the finally block of checkShieldStateAfterUpdate, so it serves a
     * single run of that method.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    /**
     * Repeated calls with the same connectivity value as the stored preference return early. Only
     * a real change updates the flags, publishes events, and may reconnect or disconnect the VPN.
     */
    suspend fun activateFeaturesAfterInternetConnectionChanged(isInternetConnected : Boolean){
        val processLifecycleOwner = ProcessLifecycleOwner.get()

        // Only RESUMED counts as foreground, so a visible but paused app takes the background
        // branches.
        val isAppInForeground = processLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
        val lastVpnStatus = appDataRepository.appSharedPreferences.getLastVpnStatus()
        val lastBlockerStatus = appDataRepository.appSharedPreferences.getLastBlockedStatus()

        if(isInternetConnected == appDataRepository.appSharedPreferences.isInternetConnectedPref()) return

        if(!isAppInForeground) {
            if (isInternetConnected) {
                // The restored-internet notification needs both of these: a feature was on before
                // the drop, and at least one plan is active.
                if (!appDataRepository.appSharedPreferences.isInternetConnectedPref() && (lastVpnStatus || lastBlockerStatus)
                    && isPlanPurchased()
                ) {
                    appDataRepository.setInternetConnected(true)

                    val title =
                        context.getString(R.string.home_popup_internet_restored_title)

                    val messageFirstParagraph =
                        context.getString(R.string.home_popup_internet_restored_message_paragraph_first)
                    val messageSecondParagraph =
                        context.getString(R.string.home_popup_internet_restored_message_paragraph_second)

                    val message = StringBuilder(title)
                        .append("\n\n")
                        .append(messageFirstParagraph)
                        .append("\n\n")
                        .append(messageSecondParagraph)
                        .toString()

                    // The flags clear any existing task, so tapping the notification opens a fresh
                    // main activity.
                    val intent = Intent().setClassName(
                        context.applicationContext,
                        MAIN_ACTIVITY_CLASS
                    ).addFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TASK
                                or Intent.FLAG_ACTIVITY_CLEAR_TOP
                                or Intent.FLAG_ACTIVITY_NEW_TASK
                                or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    )

                    // This uses request code 0 with FLAG_MUTABLE, so any other PendingIntent for
                    // the same intent and code is matched by this one.
                    val pendingIntent: PendingIntent = PendingIntent.getActivity(
                        context,
                        0,
                        intent,
                        PendingIntent.FLAG_MUTABLE
                    )

                    NotificationBuilder.showNotification(
                        title,
                        message,
                        pendingIntent,
                        13
                    )
                }
            } else {
                appDataRepository.setInternetConnected(false)
            }
        }

        // Each flag combines the saved status with connectivity. For example, if the blocker was
        // on and the connection drops, this sets false; when the connection returns, it sets true
        // again.
        appDataRepository.setBlockButtonEnabled(lastBlockerStatus && isInternetConnected)

        appDataRepository.setBothVpnAndBlockerEnabled(
            lastVpnStatus && lastBlockerStatus && isInternetConnected
        )

        if(isInternetConnected){
            // The one-second pause only happens when coming online, between the button flags above
            // and the on/running flags below. Going offline updates all the flags at once.
            delay(1000)
        }

        appDataRepository.setVpnOn(lastVpnStatus && isInternetConnected)

        appDataRepository.setVpnRunning(
            lastVpnStatus && isInternetConnected
        )

        appDataRepository.setBlockNotificationsOn(
            lastBlockerStatus && isInternetConnected
        )

        appDataRepository.setBlockNotification(
            lastBlockerStatus && isInternetConnected
        )

        // This publishes when both features were on and the privacy plan is inactive.
        if(lastVpnStatus && !subscriptionInteractor.privacyPlanInfo.isActive() && lastBlockerStatus) {
            publishBlockerState(isInternetConnected)
        }

        appDataRepository.setIsInternetConnected(isInternetConnected)

        // With the spam plan active, the blocker is switched off whenever connectivity is lost,
        // and switched on when it was the only feature on. Together with the check above, an
        // offline drop with both features on and only the spam plan active publishes false twice.
        if(subscriptionInteractor.spamPlanInfo.isActive()){
            if(!isInternetConnected && lastBlockerStatus){
                publishBlockerState(false)
            } else if (lastBlockerStatus && !lastVpnStatus) {
                publishBlockerState(true)
            }
        }

        // The VPN and worker changes below only run in the background with the privacy plan
        // active.
        if(!subscriptionInteractor.privacyPlanInfo.isActive() || isAppInForeground) return

        if(isInternetConnected){
            if(!lastVpnStatus) return

            // Because the KEEP policy is used, a reconnect does not reset an already pending check
            // schedule.
            scheduleExceededCheckWorker()
            appDataRepository.setVpnRunning(true)
            vpnInteractor.connectVpn(true)
        } else if(lastVpnStatus){
            // This cancels by the same tag that scheduleExceededCheckWorker adds, which stops the
            // periodic check while offline.
            workManager.cancelAllWorkByTag(workerTag)
            appDataRepository.setVpnRunning(false)
            vpnInteractor.disconnect()
        }
    }

    /**
     * The method runs once on the IO scope. onSuccess is called on that IO thread, even when
     * neither preference is set. It is skipped when anything throws, because the exception is only
     * logged.
     */
    fun checkShieldStateAfterUpdate(onSuccess: () -> Any?){
        scope.launch {
            try{
                    settingsInteractor.run{
                        if(preferences.isPushBlockerEnabled() || preferences.isVpnEnabled()){
                            // The saved VPN status comes from the push-blocker preference and the
                            // saved blocker status from the VPN preference. The flags below follow
                            // the same pairing.
                            appDataRepository.setLastVpnStatus(preferences.isPushBlockerEnabled())
                            appDataRepository.setLastBlockedStatus(preferences.isVpnEnabled())
                            appDataRepository.setBothVpnAndBlockerEnabled(preferences.isPushBlockerEnabled() && preferences.isVpnEnabled())
                            appDataRepository.setBlockButtonEnabled(preferences.isVpnEnabled())
                            appDataRepository.setVpnOn(preferences.isPushBlockerEnabled())

                            appDataRepository.setBlockNotificationsOn(preferences.isVpnEnabled())

                            appDataRepository.setVpnRunning(preferences.isPushBlockerEnabled())

                            appDataRepository.setIsBlockStatusButtonEnabled(preferences.isVpnEnabled())
                            appDataRepository.setBlockNotification(preferences.isVpnEnabled())

                            // The push-blocker setting now follows the privacy plan and the VPN
                            // setting follows the spam plan.
                            settingsInteractor.setPushBlockerEnabled(subscriptionInteractor.privacyPlanInfo.isActive())

                            settingsInteractor.setVpnEnabled(subscriptionInteractor.spamPlanInfo.isActive())
                            // Reads the values just written from the plans, not the legacy ones,
                            // so this choice depends on subscription state.
                            if (pushBlockerFlow.first() && permissionChecker.hasVpnPermission()) {
                                vpnInteractor.refreshConnection()
                            } else publishBlockerState(vpnFlow.first())
                            // Both preferences are switched off afterwards, so the branch above is
                            // skipped on later runs unless they are enabled again.
                            settingsInteractor.disableVpn()
                            settingsInteractor.disablePushBlocker()
                        }

                        onSuccess()
                    }
            }catch (e : Exception){
                Timber.d(e, "Migration failed")
            } finally{
                // Cancelling here ends the shared scope whether the run succeeded or failed.
                scope.cancel()
            }
        }
    }

    /**
     * Subscribers on the message bus receive the new enabled state as a BlockerStateChangeEvent.
     */
    fun publishBlockerState(isEnabled : Boolean) {
        MessageEventBus.publishToBlockerState(
            BlockerStateChangeEvent(isEnabled)
        )
    }

    fun scheduleExceededCheckWorker(){
        // Repeats every 55 minutes; the first run also waits one interval.
        val workRequest = PeriodicWorkRequest.Builder(
            RepeatedExceededCheckWorker::class.java,
            repeatIntervalTimeInMinutes, TimeUnit.MINUTES
        ).setInitialDelay(
            repeatIntervalTimeInMinutes, TimeUnit.MINUTES
        ).addTag(
            workerTag
        ).build()

        // Enqueued under one fixed unique name; a pending schedule is kept.
        workManager.enqueueUniquePeriodicWork(
            uniqueWorkName,
            ExistingPeriodicWorkPolicy.KEEP,
            workRequest
        )
    }

    /**
     * This removes every request with the worker tag, whether pending or running.
     */
    fun cancelExceededCheckWorker() {
        workManager.cancelAllWorkByTag(workerTag)
    }

    /** Keeps the blocker's last state on, or off, so that it comes back when the connection does. */
    fun enableAutoConnectTV(enabled: Boolean) {
        appDataRepository.setLastBlockedStatus(enabled)
    }

    /**
     * The method returns true if either plan is active, so either plan allows the
     * restored-internet notification.
     */
    private fun isPlanPurchased(): Boolean =
        subscriptionInteractor.privacyPlanInfo.isActive() || subscriptionInteractor.spamPlanInfo.isActive()

    companion object {
        // The tag is used for cancelling, while the unique name is used for KEEP when enqueuing.
        // Both refer to the same periodic request.
        private const val workerTag = "ExceededCheckWorkerTag"
        private const val uniqueWorkName = "ExceededCheckWorker"
        private const val repeatIntervalTimeInMinutes = 55L
    }
}
