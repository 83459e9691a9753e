/*
 * Runs a foreground service that shows a usage-exceeded notification and schedules a follow-up
 * worker. onCreate first enters the foreground with a "loading" notification. onStartCommand then
 * swaps in the exceeded message under the same notification id, with a tap target that opens the
 * main activity on a given destination. Each onStartCommand also queues one delayed
 * UpdateExceedServiceWorker. The companion flags are read and written by
 * ExceededConnectServiceStarter to keep start requests from repeating.
 */
package com.app.adTranquilityPro.vpn.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.IBinder

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager

import com.app.adTranquilityPro.common.MAIN_ACTIVITY_CLASS
import com.app.adTranquilityPro.app.ui.util.TimeUtils
import com.app.adTranquilityPro.exceeded.UpdateExceedServiceWorker

import de.blinkt.openvpn.R

import java.util.concurrent.TimeUnit

import kotlin.LazyThreadSafetyMode

import org.koin.core.component.KoinComponent

class ExceededConnectService: Service(), KoinComponent {
    companion object {
        /**
         * Set to true by ExceededConnectServiceStarter before its startService call, so later
         * start() calls in the same process skip the request.
         */
        var startRequested = false
        /**
         * Set once onCreate has entered the foreground; the starter returns early while it is
         * true.
         */
        var foregroundStarted = false
    }
    /**
     * WorkManager is fetched from Koin on first use; SYNCHRONIZED makes the initializer run only
     * once even if two threads reach it together.
     */
    private val workManagerLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<WorkManager>()
    }

    /**
     * The notifications below are built for the "default" channel id, so this must run before
     * either startForeground call. Re-creating an existing channel id is accepted, which is why
     * both onCreate and onStartCommand can call it.
     */
    private fun createChannel() {
        val mNotificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        val notificationChannel = NotificationChannel(
            "default",
            "Notification",
            NotificationManager.IMPORTANCE_LOW
        )
        notificationChannel.setSound(null, null)
        mNotificationManager.createNotificationChannel(notificationChannel)
    }

    /**
     * Returning null means clients cannot bind; the service is only driven through startService
     * and onStartCommand.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()

        createChannel()


        // NEW_TASK is needed because the launch comes from a non-activity context; CLEAR_TASK
        // replaces whatever task the app already has.
        val startAppIntent = Intent().setClassName(this, MAIN_ACTIVITY_CLASS).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        // Request code 0 differs from the 3 used in onStartCommand, so the two PendingIntents stay
        // distinct even though their intents target the same activity.
        val pendingAppIntent =
            PendingIntent.getActivity(this, 0, startAppIntent, PendingIntent.FLAG_MUTABLE)


        val connectStatus = getString(R.string.loading)

        val notification = NotificationCompat.Builder(this,  "default")
            .setContentTitle(getString(R.string.app_name))
            .setContentText(connectStatus)
            .setStyle(
                NotificationCompat.BigTextStyle()
                    .bigText(connectStatus)
            )
            .setContentIntent(pendingAppIntent)
            .setColor(ContextCompat.getColor(this, com.app.AdTranquilityPro.R.color.primary_600))
            .setSmallIcon(R.drawable.ic_notification)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setWhen(System.currentTimeMillis())
            .setShowWhen(false)
            .setDefaults(0)
            .setSound(null)
            .setVibrate(longArrayOf(100, 100, 100, 100))
            .build()

        // Uses the same id, 4437, as onStartCommand, so the later notification replaces this
        // placeholder instead of showing beside it.
        startForeground(4437, notification)
        foregroundStarted = true
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        createChannel()

        val startAppIntent = Intent().setClassName(this, MAIN_ACTIVITY_CLASS).apply {
            putExtra("start_destination", "privacy_shield_screen")
            this.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        val pendingAppIntent =
            PendingIntent.getActivity(this, 3, startAppIntent, PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)


        val connectStatus = getString(com.app.AdTranquilityPro.R.string.usage_exceeded_notification_message)
        
        val notification = NotificationCompat.Builder(this, "default")
            .setContentTitle(getString(com.app.AdTranquilityPro.R.string.usage_exceeded_notification_title))
            .setContentText(connectStatus)
            .setStyle(
                NotificationCompat.BigTextStyle()
                    .bigText(connectStatus)
            )
            .setContentIntent(pendingAppIntent)
            .setColor(ContextCompat.getColor(applicationContext, com.app.AdTranquilityPro.R.color.primary_600))
            .setSmallIcon(R.drawable.ic_notification)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setWhen(System.currentTimeMillis())
            .setShowWhen(false)
            .setDefaults(0)
            .setSound(null)
            .setVibrate(longArrayOf(100, 100, 100, 100))
            .build()

        // The initial delay is whatever TimeUtils.millisUntilNextReset() returns at this moment,
        // so the worker runs once at that point rather than immediately.
        val worker = OneTimeWorkRequestBuilder<UpdateExceedServiceWorker>()
            .setInitialDelay(TimeUtils.millisUntilNextReset(), TimeUnit.MILLISECONDS)
            .addTag("UpdateExceedServiceWorkerTag")
            .build()
        val workManager by workManagerLazy
        // REPLACE under a fixed unique name cancels any still-pending request. Repeated start
        // commands therefore leave exactly one worker, timed from the latest call.
        workManager.enqueueUniqueWork("UpdateExceedServiceWorker", ExistingWorkPolicy.REPLACE, worker)

        startForeground(4437, notification)
        // START_STICKY asks the system to recreate the service after it is killed; the intent may
        // then be null, and this method never reads it.
        return START_STICKY
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
    }
}
