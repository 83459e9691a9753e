/*
 * Posts app notifications through a Koin-injected Context, using the channel and builder helpers
 * from AppFirebaseMessagingService. createPendingIntent produces an intent that opens the main
 * activity in a fresh task aimed at the permission screen. Callers can pass that intent to
 * showNotification.
 */
package com.app.adTranquilityPro.app.notifications

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import com.app.AdTranquilityPro.R
import com.app.adTranquilityPro.common.MAIN_ACTIVITY_CLASS
import com.app.adTranquilityPro.pushmessages.service.AppFirebaseMessagingService
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object NotificationBuilder: KoinComponent {


    val contextLazy: Lazy<Context> = inject()

    fun getContext(): Context {
        return contextLazy.value
    }

    fun createPendingIntent(): PendingIntent {
        val intent = Intent().setClassName(getContext().applicationContext, MAIN_ACTIVITY_CLASS)
        intent.putExtra("start_destination", "permission_screen")
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        // Request code 0 with the same target means repeated calls match a single PendingIntent,
        // because extras are not part of that match.
        return PendingIntent.getActivity(getContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE)
    }

    fun showNotification(title: String, body: String, pendingIntent: PendingIntent?, id : Int) {
        val notificationManager =
            getContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager


        AppFirebaseMessagingService.ensureNotificationChannel(notificationManager)

        val notificationBuilder =
            AppFirebaseMessagingService.buildNotification(title, body, getContext())
        notificationBuilder.setColor(ContextCompat.getColor(getContext(), R.color.primary_600))

        notificationBuilder.setContentIntent(pendingIntent)

        // Posting again with the same id replaces the earlier notification.
        notificationManager.notify(id, notificationBuilder.build())
    }


}
