/*
 * Builds the connection-status notification for a VPN foreground service and posts it.
 * showNotification passes a country code and a connection status to buildNotification.
 * buildNotification registers the channel, picks texts by whether status is LEVEL_CONNECTED, and
 * loads a flag through loadFlagDrawable. It then shrinks the flag to the dimension limits and
 * attaches it as the large icon.
 */
package com.garleria.notificationmodule

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import co.gistech.libs.countrieskit.LibCK
import de.blinkt.openvpn.R
import java.util.HashSet
import java.util.Locale
import kotlin.math.ceil
import kotlin.math.max

class NotificationBuilder(
    private val service: Service,
    private val activityClass: Class<*>?
) {

    fun showNotification(subTitle: String, status: String) {
        // subTitle is used as the country code, and reusing id 4436 on each call replaces the
        // service's current foreground notification.
        service.startForeground(4436, buildNotification(service.applicationContext, subTitle, status, activityClass))
    }

    companion object {

        fun buildNotification(
            context: Context, cc: String?, status: String?, activityClass: Class<*>?
        ): Notification {
            // The channel is registered only when a country code is given; a null code posts to
            // "my_channel_02" without creating it here.
            cc?.let { createChannel(context) }
            val snoozeIntent = Intent(context, activityClass)
            // NEW_TASK with CLEAR_TASK discards the existing task, so tapping the notification
            // starts the activity fresh.
            snoozeIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            val contentIntent = PendingIntent.getActivity(
                context, 0, snoozeIntent, PendingIntent.FLAG_MUTABLE
            )
            // String?.equals treats null as unequal, so a null code stays null and only "uk" in
            // any case is mapped.
            val cc2 = if (cc.equals("uk", ignoreCase = true)) "gb" else cc
            val country = LibCK.getCountryName(context, cc2)
            val title =
                if (status == "LEVEL_CONNECTED") context.getString(R.string.notifcation_title_active, country) else context.getString(
                    R.string.notifcation_title_inactive
                )
            val contenttitle =
                if (status == "LEVEL_CONNECTED") context.getString(R.string.ps_enabled) else context.getString(R.string.ps_disabled)
            var bitmap: Bitmap?
            try {
                val flagDrawable = loadFlagDrawable(context, cc2?.lowercase(Locale.getDefault()))
                // Any exception, including a flag that is not a BitmapDrawable, falls back to
                // decoding the globe resource; that decode can return null, which the checks below
                // allow for.
                bitmap = (flagDrawable as BitmapDrawable).bitmap
            } catch (e: Exception) {
                bitmap = BitmapFactory.decodeResource(context.resources, R.drawable.globe)
            }

            if (bitmap != null) {
                val resources = context.resources
                val maxWidth =
                    resources.getDimensionPixelSize(R.dimen.max_notification_icon_width)
                val maxHeight =
                    resources.getDimensionPixelSize(R.dimen.max_notification_icon_height)

                if (bitmap.width > maxWidth || bitmap.height > maxHeight) {
                    // The ratio keeps the aspect while fitting both limits, and max(1.0, …) avoids
                    // dividing by zero; with 128x128 limits, a 256x128 bitmap gives min(0.5, 1.0)
                    // = 0.5 and scales to 128x64.
                    val ratio = Math.min((maxWidth / max(1.0, bitmap.width.toDouble())),
                        (maxHeight / max(1.0, bitmap.height.toDouble())))
                    // ceil keeps every positive scaled dimension at least 1 pixel.
                    val scaleW = ceil(bitmap.width * ratio).toInt()
                    val scaleH = ceil(bitmap.height * ratio).toInt()
                    bitmap = Bitmap.createScaledBitmap(
                        bitmap,
                        scaleW, scaleH, true
                    )
                }
            }

            // The channel id must match the one created in createChannel; the status text is the
            // title and the country sentence is the body.
            val notificationBuilder =
                NotificationCompat.Builder(context, "my_channel_02").setContentTitle(contenttitle)
                    .setContentText(title).setStyle(
                        NotificationCompat.BigTextStyle().bigText(title)
                    ).setContentIntent(contentIntent).setColor(context.let {
                        ContextCompat.getColor(
                            it, R.color.colorPrimary_600
                        )
                    }).setSmallIcon(R.drawable.ic_notification).setPriority(NotificationCompat.PRIORITY_MAX).setWhen(System.currentTimeMillis()).setShowWhen(false).setOngoing(false).setSound(null).setVibrate(longArrayOf(100, 100, 100, 100))
            // The flag is shown only while connected, even though it was loaded and scaled for
            // every status.
            if (bitmap != null && status == "LEVEL_CONNECTED") {
                notificationBuilder.setLargeIcon(bitmap)
            }
            return notificationBuilder.build()

        }


        /**
         * Low importance and a null sound make the channel silent; calling this again with the
         * same id registers no second channel.
         */
        fun createChannel(context: Context): NotificationManager {
            val importance = NotificationManager.IMPORTANCE_LOW
            val mNotificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            @SuppressLint("WrongConstant") val mChannel = NotificationChannel(
                "my_channel_02",
                context.getString(R.string.belkav_vpn_serv_started),
                importance
            )
            mChannel.setSound(null, null)
            mNotificationManager.createNotificationChannel(mChannel)
            return mNotificationManager
        }

        fun loadFlagDrawable(context: Context, cc: String?): Drawable? {
            val res = context.resources
            var icon: Drawable? = null
            // Only codes listed in LibCK.countriesISO are looked up, and the set is rebuilt on
            // every call.
            if (cc != null && HashSet(
                    listOf(
                        *LibCK.countriesISO
                    )
                ).contains(cc)
            ) {
                // Resource names must be valid Java identifiers, so the flag for the keyword "do"
                // is stored as "_do".
                val flagName = if (cc == "do") "_do" else cc
                val resID = context.resources.getIdentifier(
                    flagName, "drawable",
                    context.packageName
                )
                // getIdentifier returns 0 for an unknown name, and getDrawable then throws, which
                // buildNotification catches.
                icon = ResourcesCompat.getDrawable(context.resources, resID, null)
            }

            // A null or unlisted code falls back to the globe drawable.
            if (icon == null) {
                icon = res.getDrawable(R.drawable.globe)
            }
            return icon
        }
    }
}
