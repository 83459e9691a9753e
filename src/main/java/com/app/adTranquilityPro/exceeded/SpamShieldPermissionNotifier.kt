/*
 * Posts a notification asking the user to activate the spam shield permission, reading the title
 * and message through the worker's appContext and showing it with id 13.
 */
package com.app.adTranquilityPro.exceeded

import com.app.AdTranquilityPro.R
import com.app.adTranquilityPro.app.notifications.NotificationBuilder

class SpamShieldPermissionNotifier(private val worker: RepeatedExceededCheckWorker) : () -> Unit {
    override operator fun invoke() {
        val title = worker.appContext.getString(R.string.activate_spam_shield_permission_title)
        val message = worker.appContext.getString(R.string.activate_spam_shield_permission_message)
        NotificationBuilder.showNotification(title, message, NotificationBuilder.createPendingIntent(), 13)
    }
}
