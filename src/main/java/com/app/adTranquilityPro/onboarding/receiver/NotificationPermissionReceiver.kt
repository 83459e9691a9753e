package com.app.adTranquilityPro.onboarding.receiver

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.core.app.NotificationManagerCompat
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Watches, while the user is in the app's notification settings, for notifications to be
 * allowed, and then brings the app back to the front. The permission screen posts
 * [pollingRunnable] on [handler] before it opens the settings.
 */
class NotificationPermissionReceiver {

    companion object : KoinComponent {
        private val context: Context by inject()

        val handler = Handler(Looper.getMainLooper())

        val pollingRunnable: Runnable = ReturnToAppPoller(handler) {
            NotificationManagerCompat.from(context).areNotificationsEnabled() to false
        }
    }
}
