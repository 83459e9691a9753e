/*
 * Posts a notification through the worker's context, built from two string resources, a pending
 * intent from NotificationBuilder and the constant 13.
 */
package com.app.adTranquilityPro.subscriptions.worker

import com.app.AdTranquilityPro.R
import com.app.adTranquilityPro.app.notifications.NotificationBuilder

/**
 * Implementing () -> Unit lets an instance be passed as a no-argument callback, as
 * CheckSubscriptionsWorker does.
 */
class ShowPermissionNotificationAction(
    private val worker: CheckSubscriptionsWorker
) : (() -> Unit) {

    override fun invoke() {
        with (worker.appContext) {
            val title = getString(R.string.activate_spam_shield_permission_title)
            val message = getString(R.string.activate_spam_shield_permission_message)
            NotificationBuilder.showNotification(
                title,
                message,
                NotificationBuilder.createPendingIntent(),
                13
            )
        }
    }
}
