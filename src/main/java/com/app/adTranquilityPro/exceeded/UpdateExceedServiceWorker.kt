/*
 * Posts a notification telling the user that usage is exceeded and inviting them to return and
 * connect. Tapping it opens the main activity in a fresh task. doWork builds the notification with
 * the companion's createNotification and hands it to the system NotificationManager. Any Exception
 * along the way becomes Result.failure().
 */
package com.app.adTranquilityPro.exceeded

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.app.AdTranquilityPro.R
import com.app.adTranquilityPro.common.MAIN_ACTIVITY_CLASS
import de.blinkt.openvpn.R as OpenVpnR
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext

class UpdateExceedServiceWorker(appContext: Context, workerParams: WorkerParameters) : CoroutineWorker(appContext, workerParams), KoinComponent {
    val context = appContext
    override fun getKoin(): Koin = GlobalContext.get()

    override suspend fun doWork(): Result {
        // Id 4437 is fixed, so running the worker again replaces the shown notification instead of
        // adding a second one.
        return try {
            (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                .notify(
                    4437,
                    createNotification(context)
                )

            Result.success()
        } catch (e: Exception) {
            Result.failure()
        }
    }

    companion object {
        /**
         * Lives in the companion, so it needs only a Context and no worker instance.
         */
        fun createNotification(context: Context): Notification {
            // Targets the activity by its class name string from MAIN_ACTIVITY_CLASS rather than
            // by a class reference.
            val intent = Intent().setClassName(context, MAIN_ACTIVITY_CLASS)
            // NEW_TASK together with CLEAR_TASK discards any existing task of the app, so the main
            // activity starts as the only screen.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            // Request code 0 with FLAG_UPDATE_CURRENT makes repeated builds reuse one
            // PendingIntent. FLAG_IMMUTABLE stops other apps from changing the intent.
            val pendingIntent = PendingIntent.getActivity(
                context,
                0,
                intent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
            val content = context.getString(R.string.usage_exceeded_notification_return_and_connect)
            // Posts to the channel with id "default".
            val builder =
                NotificationCompat.Builder(context, "default")
            builder.setContentTitle(context.getString(OpenVpnR.string.app_name))
            builder.setContentText(content)
            val bigTextStyle = NotificationCompat.BigTextStyle()
            bigTextStyle.bigText(content)
            // BigTextStyle lets the full message show when the notification is expanded, where the
            // plain content text is cut to one line.
            builder.setStyle(bigTextStyle)
            builder.setContentIntent(pendingIntent)
            builder.color = ContextCompat.getColor(context, R.color.primary_600)
            builder.setSmallIcon(OpenVpnR.drawable.ic_notification)
            builder.priority = NotificationCompat.PRIORITY_MAX
            builder.setWhen(System.currentTimeMillis())
            // A time is set, but it stays hidden.
            builder.setShowWhen(false)
            // Turning off every default and the sound leaves the explicit pattern below as the
            // only alert.
            builder.setDefaults(0)
            builder.setSound(null)
            val pattern =
                longArrayOf(100, 100, 100, 100) // Задержка 100 мс, вибрация 100 мс, пауза 100 мс, вибрация 100 мс
            builder.setVibrate(pattern)
            return builder.build()
        }
    }
}
