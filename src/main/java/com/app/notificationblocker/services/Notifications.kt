/*
 * Listens to notifications posted on the device and removes the ones the blocker settings mark for
 * blocking, saving a record of each removed one and reporting its key to the blocker interactor. A
 * posted notification goes through onNotificationPosted, which requires the posting package to be
 * blocked and its channel and group not ignored. shouldBlockNotifications then decides on the IO
 * scope, using the website whitelist, the keyword filter and the block-notifications preference.
 * clearCurrentNotifications applies the same decision to every active notification, one second
 * after the listener connects and on each "action_cta_enabled" broadcast. All removal work goes
 * through performActionSafe, so none of it runs while isListenerConnected is false.
 */
package com.app.notificationblocker.services

import android.app.Notification
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Handler
import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import com.app.adTranquilityPro.app.domain.FeaturesInteractor
import com.app.adTranquilityPro.common.MAIN_ACTIVITY_CLASS
import com.app.adTranquilityPro.notificationblocker.domain.NotificationBlockerInteractor
import com.app.adTranquilityPro.notificationblocker.domain.NotificationsInteractor
import com.app.adTranquilityPro.notificationblocker.service.BlockerStateForegroundService
import com.app.adTranquilityPro.settingsmain.domain.NotificationFilterInteractor
import com.app.adTranquilityPro.settingsmain.repository.WhitelistWebsiteRepository
import com.app.adTranquilityPro.utils.runSafely
import com.garleria.notificationmodule.NotificationBuilder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext
import timber.log.Timber
import java.lang.ref.WeakReference

class Notifications : NotificationListenerService(),
    KoinComponent {

    /**
     * Every launch in this class uses this scope. SupervisorJob keeps one failed launch from
     * cancelling the others, and onDestroy cancels the whole scope.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    private val whitelistRepository: WhitelistWebsiteRepository by inject()

    private val blockerInteractor: NotificationBlockerInteractor by inject()

    private val notificationsInteractor: NotificationsInteractor by inject()

    private val filterInteractor: NotificationFilterInteractor by inject()

    val featuresInteractor: FeaturesInteractor by inject()

    /**
     * Injected fields resolve from the global Koin container, so Koin must be started before the
     * first injected field is read.
     */
    override fun getKoin(): Koin {
        return GlobalContext.get()
    }

    /**
     * Only onListenerConnected and onListenerDisconnected set this flag. While it is false,
     * performActionSafe skips its action, so nothing is cancelled or recorded.
     */
    private var isListenerConnected = false

    /**
     * Holds lowercase keywords loaded asynchronously in onCreate. Until that launch finishes the
     * list is empty, so the keyword filter matches nothing.
     */
    private var blockedKeywords: List<String> = emptyList()

    /**
     * onCreate registers this receiver for "action_cta_enabled", and each broadcast reruns the
     * clean-up of active notifications.
     */
    val mainCtaReceiver: BroadcastReceiver? = WeakReference<BroadcastReceiver>(object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            clearCurrentNotifications()
        }
    }).get()

    /**
     * Returns false whenever the notification tag contains a whitelisted website name, ignoring
     * case. A failed whitelist lookup counts as an empty list. Otherwise the keyword filter
     * decides when it is enabled, and the block preference plus isAppBlocked decide when it is
     * not.
     */
    private suspend fun shouldBlockNotifications(statusBarNotification: StatusBarNotification?): Boolean {
        val whitelist = whitelistRepository.getWebsites().getOrDefault(emptyList()).asSequence().map { it.name }

        val withUrl = whitelist.any { url ->
            statusBarNotification?.tag?.contains(url, true) == true
        }

        if (withUrl) return false

        val preferences = blockerInteractor.appDataRepository.appFileSharedPreferences

        val isKeywordFilterEnabled =
            preferences.preferences.getValueOrDefault(false, "key_words_filter_enabled") as Boolean

        return if (isKeywordFilterEnabled) {
            val title = statusBarNotification?.notification?.extras?.getString(
                Notification.EXTRA_TITLE
            ) ?: ""
            val text = statusBarNotification?.notification?.extras?.getString(
                Notification.EXTRA_TEXT
            )
            // Title and text are joined without a separator and lowercased to match the stored
            // keywords. For example, title "Sale" and text "Big OFF" give "salebig off", which
            // matches the keyword "off".
            val fullText = (title + (text ?: "")).lowercase()

            blockedKeywords.any { keyword ->
                fullText.contains(keyword)
            }
        } else {
            // When the block preference is false, takeIf yields null and the elvis operator
            // returns false without calling isAppBlocked.
            preferences
                .isBlockNotification()
                .takeIf { it }
                ?.let {
                    blockerInteractor.isAppBlocked(
                        packageName = statusBarNotification?.packageName
                    )
                }
                ?: false
        }
    }

    /**
     * Runs on the IO scope and tests each entry of activeNotifications with
     * shouldBlockNotifications. The whole pass is skipped while the listener is disconnected. Each
     * match gets its own performActionSafe, so a failure on one notification is logged and the
     * rest still go ahead.
     */
    fun clearCurrentNotifications() = scope.launch {
        performActionSafe {
            activeNotifications
                .filter { shouldBlockNotifications(it) }
                .forEach {
                    performActionSafe {
                        // This calls the class's own override, so removing a notification on the
                        // "default_notification" or "my_channel_02" channel triggers the same
                        // delayed re-post as a user dismissal.
                        onNotificationRemoved(it)

                        // The notification is removed through the listener API and also through
                        // NotificationManager by tag and id, with the id falling back to 0 when
                        // the record is null.
                        cancelNotification(it?.key)

                        (getSystemService(NOTIFICATION_SERVICE) as? NotificationManager)?.cancel(
                            it?.tag,
                            it?.id ?: 0
                        )

                        val timestamp = System.currentTimeMillis()

                        val title = it?.notification?.extras?.getString(
                            Notification.EXTRA_TITLE
                        )

                        val text = it?.notification?.extras?.getString(
                            Notification.EXTRA_TEXT
                        )

                        // Every saved record gets id 0 and an empty fullInfoJson, and keeps both
                        // the original post time and the time of blocking.
                        val domainNotification = com.app.adTranquilityPro.notificationblocker.domain.Notification(
                            id = 0,
                            packageName = it?.packageName,
                            title = title,
                            message = text,
                            postedTimeMillis = it?.postTime ?: 0,
                            systemTimeMillis = timestamp,
                            fullInfoJson = "",
                        )

                        notificationsInteractor.saveNotification(domainNotification)
                        blockerInteractor.onNotificationBlocked(it?.key)
                    }
            }
        }
    }

    /**
     * Runs the action only while connected, and logs any Exception instead of rethrowing it.
     * Coroutine cancellation exceptions are Exceptions too, so they are logged here rather than
     * propagated.
     */
    private suspend fun performActionSafe(action: suspend () -> Unit) {
        if (isListenerConnected) {
            try {
                action.invoke()
            } catch (ex: Exception) {
                Timber.e(ex)
            }
        }
    }

    override fun onCreate() {
        super.onCreate()

        val interactor = blockerInteractor

        val appDataRepository = interactor.appDataRepository

        // A stored state of 0 sends the restarted analytics event. A state of -1 is overwritten
        // with 0, so the next creation sends the event. Any other value does nothing.
        when (appDataRepository.appFileSharedPreferences.getNotificationServiceState()) {
            0 -> {
                interactor.analyticsEventTrackerInteractor.sendNotificationServiceRestartedEvent()
            }
            -1 -> {
                val preferences = appDataRepository.appFileSharedPreferences
                if (preferences.getNotificationServiceState() != 0) {
                    preferences.preferences.putValue(
                        0,
                        "pref_key_notification_service_state",
                    )
                }
            }
        }

        // Keywords load off the main thread, and entries that are null after lowercasing are
        // dropped.
        scope.launch {
            blockedKeywords = filterInteractor.getKeywords()
                .asSequence()
                .map { it?.lowercase() }
                .filterNotNull()
                .toList()
        }

        val filter = IntentFilter("action_cta_enabled")

        // From API 33 the receiver is registered as not exported, so other apps' broadcasts do not
        // reach it. Older versions use the plain overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(
                mainCtaReceiver,
                filter,
                RECEIVER_NOT_EXPORTED
            )
        } else {
            registerReceiver(mainCtaReceiver, filter)
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Cancelling first stops pending launches, including delayed re-posts, before the blocked
        // and ignored lists are cleared.
        scope.cancel()

        runSafely(NotificationAction(this, 1)) { NotificationMapper(2)(it) }

        runSafely({
            blockerInteractor.clearBlockedNotification()
        }, { Timber.e(it) })

        runSafely({
            blockerInteractor.clearIgnoredNotification()
        }, { Timber.e(it) })
    }

    override fun onListenerConnected() {
        isListenerConnected = true

        // The first clean-up is posted one second later on the main looper, and
        // clearCurrentNotifications then moves the work onto the IO scope.
        Handler(mainLooper).postDelayed({ clearCurrentNotifications() }, 1000)

        runSafely(NotificationAction(this, 0)) { NotificationMapper(1)(it) }
    }

    override fun onListenerDisconnected() {
        isListenerConnected = false

        // After a disconnect, the service asks the system straight away to reconnect this
        // listener.
        requestRebind(ComponentName(this, Notifications::class.java))

        stopForeground(true)
    }

    override fun onLowMemory() {
        super.onLowMemory()

        Runtime.getRuntime().freeMemory()
    }

    /**
     * Checks run in order on the calling thread. An unblocked package returns early, and a
     * notification whose channel id or group is in ignoredChannels is reported as ignored. Only
     * the rest reach shouldBlockNotifications on the IO scope, so a blocked app posting on an
     * ignored channel is never cancelled.
     */
    override fun onNotificationPosted(statusBarNotification: StatusBarNotification?) {
        val isAppBlocked = blockerInteractor.isAppBlocked(
            packageName = statusBarNotification?.packageName
        )

        if (!isAppBlocked) return

        val ignoredChannels = blockerInteractor.ignoredChannels

        val channelIsIgnored = ignoredChannels.contains(
            statusBarNotification?.notification?.channelId
        )

        if (channelIsIgnored) return blockerInteractor.onNotificationIgnored(statusBarNotification?.key)

        // The same ignoredChannels list is also checked against the group key.
        val groupIsIgnored = ignoredChannels.contains(
            statusBarNotification?.notification?.group
        )

        if (groupIsIgnored) return blockerInteractor.onNotificationIgnored(statusBarNotification?.key)

        scope.launch {
            val isBlocked = shouldBlockNotifications(statusBarNotification)

            // These removal and record steps match those in clearCurrentNotifications, so a change
            // to one needs the same change in the other.
            if (isBlocked) {
                performActionSafe {
                    onNotificationRemoved(statusBarNotification)

                    cancelNotification(statusBarNotification?.key)

                    (getSystemService(NOTIFICATION_SERVICE) as? NotificationManager)?.cancel(
                        statusBarNotification?.tag,
                        statusBarNotification?.id ?: 0
                    )

                    val timestamp = System.currentTimeMillis()

                    val title = statusBarNotification?.notification?.extras?.getString(
                        Notification.EXTRA_TITLE
                    )

                    val text = statusBarNotification?.notification?.extras?.getString(
                        Notification.EXTRA_TEXT
                    )

                    val domainNotification = com.app.adTranquilityPro.notificationblocker.domain.Notification(
                        id = 0,
                        packageName = statusBarNotification?.packageName,
                        title = title,
                        message = text,
                        postedTimeMillis = statusBarNotification?.postTime ?: 0,
                        systemTimeMillis = timestamp,
                        fullInfoJson = "",
                    )

                    notificationsInteractor.saveNotification(domainNotification)
                    blockerInteractor.onNotificationBlocked(statusBarNotification?.key)
                }
            }
        }
    }

    /**
     * Dismissing a "default_notification" notification re-posts the blocker state notification
     * after 3 seconds when the spam plan is active. Dismissing a "my_channel_02" notification
     * posts the other notification after 1.5 seconds when the privacy plan is active. An inactive
     * plan makes takeIf null, so nothing is posted, and the base implementation runs at the end in
     * every case.
     */
    override fun onNotificationRemoved(statusBarNotification: StatusBarNotification?) {
        val defaultTrackingNotification =
            statusBarNotification?.notification?.channelId == "default_notification"
        val moreDetailsClickedNotification =
            statusBarNotification?.notification?.channelId == "my_channel_02"
        if (defaultTrackingNotification) {
            scope.launch {
                delay(3000)
                val isPremium = featuresInteractor.subscriptionInteractor
                    .spamPlanInfo
                    .isActive()
                    .takeIf { it }
                isPremium?.let {
                    val context = featuresInteractor.context
                    val appSharedPreferencesRepository = featuresInteractor.appDataRepository
                    var notEnoughPermissions = false

                    // The second argument to buildNotification is true unless the last blocked
                    // status is set and notification permission is missing.
                    if (appSharedPreferencesRepository.appSharedPreferences.getLastBlockedStatus()) {
                        notEnoughPermissions =
                            !appSharedPreferencesRepository.appSharedPreferences.isNotificationPermissionGranted()
                    }
                    BlockerStateForegroundService.createNotificationChannel(context).notify(
                        4435,
                        BlockerStateForegroundService.buildNotification(context, !notEnoughPermissions, false)
                    )
                }
            }
        } else if (moreDetailsClickedNotification) {
            scope.launch {
                delay(1500)
                val isPremium = featuresInteractor.subscriptionInteractor
                    .privacyPlanInfo
                    .isActive()
                    .takeIf { it }
                isPremium?.let {
                    val context = featuresInteractor.context
                    NotificationBuilder.createChannel(context).notify(
                        4436,
                        NotificationBuilder.buildNotification(
                            context, null,
                            "LEVEL_NOTCONNECTED", Class.forName(MAIN_ACTIVITY_CLASS)
                        )
                    )
                }
            }
        }

        super.onNotificationRemoved(statusBarNotification)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        // Removing the app's task also requests a listener rebind.
        requestRebind(ComponentName(this, Notifications::class.java))
    }

    companion object {
        const val defaultCode = 0
    }
}
