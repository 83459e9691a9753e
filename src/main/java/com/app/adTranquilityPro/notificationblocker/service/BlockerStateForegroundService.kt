/*
 * Keeps a foreground service running that shows the blocker's status notification and refreshes it
 * when the blocker state changes. onCreate creates the channel, enters the foreground with a
 * loading notification, records in AppDataRepository that the service runs, and starts collecting
 * MessageEventBus events. onStartCommand recomputes the state from preferences, the VPN and
 * permission checks, then re-posts the notification under the same id. onDestroy cancels the
 * coroutine scope, removes the channel and clears the running flag, while onTaskRemoved enqueues a
 * unique worker to bring the service back. The status notifications come from the companion's
 * buildNotification, so they share one channel, launch intent and styling.
 */
package com.app.adTranquilityPro.notificationblocker.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import com.app.AdTranquilityPro.R.color.primary_600
import com.app.AdTranquilityPro.R.string.blocked_spam_notification_message_off
import com.app.AdTranquilityPro.R.string.blocked_spam_notification_message_on
import com.app.AdTranquilityPro.R.string.blocked_spam_notification_title_off
import com.app.AdTranquilityPro.R.string.blocked_spam_notification_title_on
import com.app.adTranquilityPro.app.eventbus.MessageEventBus
import com.app.adTranquilityPro.app.repository.AppDataRepository
import com.app.adTranquilityPro.common.MAIN_ACTIVITY_CLASS
import com.app.adTranquilityPro.common.PermissionChecker
import com.app.adTranquilityPro.notificationblocker.domain.BlockerStateChangeEvent
import com.app.adTranquilityPro.notificationblocker.worker.RestartBlockerStateServiceWorker
import com.app.adTranquilityPro.subscriptions.domain.SubscriptionInteractor
import com.app.adTranquilityPro.vpn.gateway.VpnGateway

import de.blinkt.openvpn.R
import de.blinkt.openvpn.R.string.loading

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

import org.koin.android.ext.android.inject

import timber.log.Timber

class BlockerStateForegroundService : Service() {

    /**
     * Main-dispatcher scope that holds the event collector and the subscription check; onDestroy
     * cancels it so neither outlives the service.
     */
    private val serviceScope = MainScope()
    private val subscriptionInteractor: SubscriptionInteractor by inject()
    private val appDataRepository: AppDataRepository by inject()
    private val vpnGateway: VpnGateway by inject()
    private val workManager: WorkManager by inject()
    private val permissionChecker: PermissionChecker by inject()

    override fun onBind(intent: Intent): IBinder? = null

    override fun onCreate() {
        super.onCreate()

        // On API 26 and later the channel must exist before startForeground posts into it.
        createNotificationChannel(applicationContext)

        val intent = Intent().setClassName(this, MAIN_ACTIVITY_CLASS).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        val pendingIntent = PendingIntent.getActivity(
            this,
            0,
            intent,
            PendingIntent.FLAG_MUTABLE,
        )
        // The loading text is only a placeholder; onStartCommand soon replaces it under the same
        // id with the computed on or off text.
        val text = getString(loading)

        val notification = NotificationCompat
            .Builder(this, NOTIFICATION_CHANEL_ID)
            .setContentTitle(getString(R.string.app_name))
            .setContentText(text)
            .setStyle(NotificationCompat.BigTextStyle().bigText(text))
            .setContentIntent(pendingIntent)
            .setColor(ContextCompat.getColor(this, primary_600))
            .setSmallIcon(R.drawable.ic_notification)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setWhen(System.currentTimeMillis())
            .setShowWhen(false)
            .setDefaults(DEFAULT_FLAGS)
            .setSound(null)
            .setVibrate(longArrayOf(100, 100, 100, 100))
            .build()

        startForeground(FOREGROUND_NOTIFICATION_ID, notification)
        appDataRepository.setForegroundServiceWorks(true)
        serviceScope.launch {
            // collectLatest cancels a block still waiting in its delay when a newer event arrives.
            // For example, if events arrive 500 ms apart, only the last one reaches notify, 1500
            // ms after it arrived.
            MessageEventBus.events.collectLatest {
                if (it is BlockerStateChangeEvent) {
                    // createChannel is true here, which is harmless because creating a channel
                    // whose id already exists does not duplicate it.
                    val notification = buildNotification(
                        applicationContext,
                        it.enabled,
                        true
                    )
                    delay(1500)
                    // The service stays in the foreground: a background app may not enter it again
                    // on recent platforms, so the same id is re-posted and replaced in place.
                    (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                        .notify(FOREGROUND_NOTIFICATION_ID, notification)
                }
            }
        }
        subscriptionInteractor.schedulePlanChecks()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The scope is cancelled first, so the collector cannot post a notification after the
        // channel is deleted below.
        serviceScope.cancel()
        // Deleting a channel that a foreground service's notification still uses throws, so a
        // failure here is only logged and does not stop teardown.
        try {
            (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                .deleteNotificationChannel(NOTIFICATION_CHANEL_ID)
        } catch (e: Exception) {
            Timber.e(e)
        }
        // The running flag is cleared last, after the notification cleanup has been attempted.
        appDataRepository.setForegroundServiceWorks(false)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The blocker counts as enabled only when the block button is on and the VPN-and-blocker
        // preference is set.
        val enabled = (appDataRepository.appSharedPreferences.getBlockButtonEnabled() && appDataRepository.appSharedPreferences.isBothVpnAndBlockerEnabled())
        // A missing VPN permission counts as connected. For example, with the blocker enabled and
        // permission granted but the VPN down, this is false and the off text is shown.
        val isVpnConnected = enabled && (vpnGateway.isConnected() || !permissionChecker.hasVpnPermission())
        // Each step ANDs in the previous one, so the value passed as enabled below equals
        // notificationsEnabled.
        val notificationsEnabled = isVpnConnected && permissionChecker.areNotificationsEnabled()
        val notification = buildNotification(
            applicationContext,
            enabled = enabled && isVpnConnected && notificationsEnabled,
            createChannel = true
        )
        // Calling startForeground again with the same id replaces the placeholder notification
        // from onCreate in place.
        startForeground(FOREGROUND_NOTIFICATION_ID, notification)
        // Every start command launches a fresh subscription check on the IO dispatcher, off the
        // main thread.
        serviceScope.launch(Dispatchers.IO) {
            subscriptionInteractor.checkSubscription(
                isVerifyingNow = true,
                getSharedPlans = { ServiceNoOpFunction(0)() },
                getPlans = { ServiceNoOpFunction(1)() }
            )
        }
        // With START_STICKY the system may recreate the service after killing it and pass a null
        // intent. The intent is never read, so this is fine.
        return START_STICKY
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        // Schedule a worker that restarts this service after the task is swiped away
        val request = OneTimeWorkRequest.Builder(RestartBlockerStateServiceWorker::class.java)
            .setInitialDelay(1, TimeUnit.SECONDS)
            .addTag(RESTART_BLOCKER_STATE_SERVICE_WORKER_TAG)
            .build()
        // REPLACE drops a restart request that is still pending and enqueues this one, so repeated
        // task removals leave at most one queued restart.
        workManager.enqueueUniqueWork(
            RESTART_BLOCKER_STATE_SERVICE_WORKER_NAME,
            ExistingWorkPolicy.REPLACE,
            request
        )

        super.onTaskRemoved(rootIntent)
    }

    companion object {
        /**
         * Zero passed to setDefaults means no system default sound, vibration or lights are added.
         */
        private const val DEFAULT_FLAGS = 0
        private const val NOTIFICATION_CHANEL_ID = "default_notification"
        private const val FOREGROUND_NOTIFICATION_ID = 4435
        private const val RESTART_BLOCKER_STATE_SERVICE_WORKER_TAG = "RestartBlockerStateServiceWorkerTag"
        private const val RESTART_BLOCKER_STATE_SERVICE_WORKER_NAME = "RestartBlockerStateServiceWorker"

        /**
         * The channel uses low importance with its sound cleared. On API 26 and later that
         * importance outweighs the builder's maximum priority, which only applies on older
         * releases. The manager is returned so callers can post without looking it up again.
         */
        fun createNotificationChannel(
            context: Context
        ): NotificationManager {
            val manager = context
                .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            val channel = NotificationChannel(
                NOTIFICATION_CHANEL_ID,
                "Notification",
                NotificationManager.IMPORTANCE_LOW
            )
            channel.setSound(null, null)
            manager.createNotificationChannel(channel)

            return manager
        }

        /**
         * Builds the on or off status notification. Pass createChannel as false when the channel
         * is known to exist already.
         */
        fun buildNotification(
            context: Context,
            enabled: Boolean,
            createChannel: Boolean
        ): Notification {
            if (createChannel) {
                createNotificationChannel(context)
            }

            val intent = Intent().setClassName(context, MAIN_ACTIVITY_CLASS).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
            // The launch intent and request code 0 match those in onCreate, so both notifications
            // resolve to the same PendingIntent.
            val pendingIntent = PendingIntent.getActivity(
                context,
                0,
                intent,
                PendingIntent.FLAG_MUTABLE,
            )
            // Both the text and the title switch on the same enabled flag, so they always show the
            // same state.
            val text = context.getString(
                if (enabled) {
                    blocked_spam_notification_message_on
                } else {
                    blocked_spam_notification_message_off
                }
            )
            val title = context.getString(
                if (enabled) {
                    blocked_spam_notification_title_on
                } else {
                    blocked_spam_notification_title_off
                }
            )
            return NotificationCompat
                .Builder(context, NOTIFICATION_CHANEL_ID)
                .setContentTitle(title)
                .setContentText(text)
                .setStyle(NotificationCompat.BigTextStyle().bigText(text))
                .setContentIntent(pendingIntent)
                .setColor(ContextCompat.getColor(context, primary_600))
                .setSmallIcon(R.drawable.ic_notification)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setWhen(System.currentTimeMillis())
                .setShowWhen(false)
                .setDefaults(DEFAULT_FLAGS)
                .setSound(null)
                .setVibrate(longArrayOf(100, 100, 100, 100))
                .build()
        }
    }
}
