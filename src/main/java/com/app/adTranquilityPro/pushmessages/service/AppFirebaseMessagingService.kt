/*
 * Handles Firebase push messages and token refreshes. Each incoming message first reconciles the
 * notification channel with the app's foreground state. It then builds a notification from the
 * message's notification block or data payload, picks a tap action from the data's action value,
 * and posts it under a random id. New tokens go to PushMessagesInteractor on an injected IO
 * coroutine scope. Both companion helpers use the channel id channel_1, so
 * ensureNotificationChannel must run before a notification from buildNotification is posted.
 */
package com.app.adTranquilityPro.pushmessages.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.RingtoneManager
import android.net.Uri
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import com.app.adTranquilityPro.common.MAIN_ACTIVITY_CLASS
import com.app.adTranquilityPro.pushmessages.domain.PushMessagesInteractor
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import de.blinkt.openvpn.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.core.qualifier.named
import timber.log.Timber

class AppFirebaseMessagingService : FirebaseMessagingService() {

    companion object {
        const val DEFAULT_ID = 0

        fun ensureNotificationChannel(notificationManager: NotificationManager) {
            // While the app is resumed in the foreground, the channel uses default importance;
            // otherwise it uses high importance, so background messages can show as heads-up
            // alerts.
            val importance =
                if (ProcessLifecycleOwner
                        .get()
                        .lifecycle.currentState
                        .isAtLeast(Lifecycle.State.RESUMED)
                ) NotificationManager.IMPORTANCE_DEFAULT else NotificationManager.IMPORTANCE_HIGH
            // A channel's importance cannot be changed by the app once created, so a mismatched
            // channel is deleted and recreated. A missing channel gives null, which also differs.
            if (notificationManager.getNotificationChannel("channel_1")?.importance != importance) {
                notificationManager.deleteNotificationChannel("channel_1")
            }
            val mChannel =
                NotificationChannel(
                    "channel_1",
                    "ExampleApp",
                    importance
                )
            mChannel.lightColor = Color.RED
            mChannel.enableVibration(true)
            notificationManager.createNotificationChannel(mChannel)
        }

        /**
         * Returns the builder unbuilt so the caller can still attach a content intent before
         * building.
         */
        fun buildNotification(
            title: String,
            text: String,
            currentContext: Context
        ) = NotificationCompat.Builder(currentContext, "channel_1").apply {
            setSmallIcon(R.drawable.ic_notification)
            setContentTitle(title)
            setContentText(text)
            val myStyle = NotificationCompat.BigTextStyle()
            myStyle.bigText(text)
            setStyle(myStyle)
            setColor(ContextCompat.getColor(currentContext, com.app.AdTranquilityPro.R.color.primary_600))
            setAutoCancel(true)
            setOnlyAlertOnce(true)
            setShowWhen(true)
            setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
            setDefaults(Notification.DEFAULT_ALL)
            setCategory(Notification.CATEGORY_MESSAGE)
        }
    }

    /**
     * Both dependencies come from Koin and are resolved lazily on first use.
     */
    private val interactor by inject<PushMessagesInteractor>()
    private val ioScope by inject<CoroutineScope>(named("IO_SCOPE"))

    override fun onMessageReceived(message: RemoteMessage) {
        Timber.tag("FCM").d("start onMessageReceived()")
        Timber.tag("FCM").d("message = $message")
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        val payloadData = message.data

        // A missing action becomes an empty string, which never matches the account-deleted check
        // below.
        val action = payloadData["action"].orEmpty()
        Timber.tag("FCM").d("message.data = ${message.data}")
        Timber.tag("FCM").d("message.notification = ${message.notification}")
        Timber.tag("FCM").d("message.originalPriority = ${message.originalPriority}")
        Timber.tag("FCM").d("message.priority = ${message.priority}")

        ensureNotificationChannel(notificationManager)
        // The range is inclusive, from 10 to 9999. The id also serves as the PendingIntent request
        // code below, so two messages that draw the same number replace each other's notification
        // and intent.
        val notificationId = (10..9999).random()

        // Fields from the notification block take priority over the data keys title and body; if
        // both are absent, the value is empty.
        val notificationTitle = message.notification?.title ?: payloadData["title"].orEmpty()
        val notificationText = message.notification?.body ?: payloadData["body"].orEmpty()

        val notification = buildNotification(
            notificationTitle,
            notificationText,
            this,
        )

        // This is a substring match, so any action containing this text opens a fixed web address.
        // The constant request code means these messages share one PendingIntent.
        val pendingIntent = if (action.contains("gps-account-deleted")) {
            PendingIntent.getActivity(
                this,
                DEFAULT_ID,
                Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/accountdeletion/")),
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
        } else {
            Intent().setClassName(
                this,
                MAIN_ACTIVITY_CLASS
            ).apply {
                // CLEAR_TOP with SINGLE_TOP reuses an existing main activity instance instead of
                // stacking a new one.
                addFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or
                        Intent.FLAG_ACTIVITY_SINGLE_TOP
                )
                // Every data pair, including action, becomes a string extra for the activity to
                // read.
                payloadData.forEach { (key, value) ->
                    putExtra(key, value)
                }
            }.let { intent ->
                PendingIntent.getActivity(
                    this,
                    notificationId,
                    intent,
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )
            }

        }

        notification.setContentIntent(pendingIntent)
        notification.setNumber(-1)
        notificationManager.notify(notificationId, notification.build())
    }

    override fun onNewToken(token: String) {
        Timber.tag("FCM").d("start on onNewToken()")
        Timber.tag("FCM").d("new token received")

        // The upload runs off the calling thread, and a failed Result is only logged.
        ioScope.launch {
            interactor.sendToken(token).exceptionOrNull()?.also {
                Timber.e(it)
            }
        }
    }
}
