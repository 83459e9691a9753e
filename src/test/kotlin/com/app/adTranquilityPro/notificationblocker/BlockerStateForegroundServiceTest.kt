/*
 * Drives BlockerStateForegroundService under Robolectric with the subscription fixture's parts in
 * Koin. The first test starts the service, publishes blocker-state events on MessageEventBus and
 * reads the status notification's title as the main looper advances. The second test removes the
 * service's task and runs the unique restart work through the WorkManager test driver, expecting
 * the service to be started again.
 */
package com.app.adTranquilityPro.notificationblocker

import android.app.Notification
import android.app.NotificationManager
import android.content.ComponentName
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.testing.WorkManagerTestInitHelper
import com.app.AdTranquilityPro.R
import com.app.adTranquilityPro.app.eventbus.MessageEventBus
import com.app.adTranquilityPro.common.PermissionChecker
import com.app.adTranquilityPro.common.PermissionCheckerImpl
import com.app.adTranquilityPro.notificationblocker.domain.BlockerStateChangeEvent
import com.app.adTranquilityPro.notificationblocker.domain.BlockerStateServiceStarter
import com.app.adTranquilityPro.notificationblocker.service.BlockerStateForegroundService
import com.app.adTranquilityPro.subscriptions.SubscriptionsFixture
import com.app.adTranquilityPro.vpn.gateway.VpnGateway
import com.app.notificationblocker.services.Notifications
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class BlockerStateForegroundServiceTest {
    private val fixture = SubscriptionsFixture()
    private val context = fixture.context

    /**
     * Started in init and stopped in tearDown; the starter is built here with the Koin-resolved
     * dependency as its second argument.
     */
    init {
        startKoin {
            modules(module {
                single { fixture.interactor }
                single { fixture.appData }
                single { fixture.settings }
                single { fixture.workManager }
                single<VpnGateway> { fixture.gateway }
                single<PermissionChecker> { PermissionCheckerImpl(context) }
                single { BlockerStateServiceStarter(context, get()) }
            })
        }
    }

    @After
    fun tearDown() {
        stopKoin()
        fixture.server.stop()
    }

    /** The status notification as the user sees it, whether posted by startForeground or in place. */
    private fun title() = shadowOf(context.getSystemService(NotificationManager::class.java))
        .getNotification(4435).extras.getString(Notification.EXTRA_TITLE)

    @Test
    fun theStatusNotificationFollowsTheBlockerState() {
        // startCommand(0, 1) delivers onStartCommand with no flags and start id 1.
        val controller = Robolectric.buildService(BlockerStateForegroundService::class.java).create().startCommand(0, 1)
        val service = controller.get()
        // Idling posts the first notification, which shows the off title.
        ShadowLooper.idleMainLooper()
        assertEquals(context.getString(R.string.blocked_spam_notification_title_off), title())

        MessageEventBus.publishToBlockerState(BlockerStateChangeEvent(true))
        // One second in, the service must still be in the foreground; the title is checked only
        // after a second idle.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // It never leaves the foreground: from the background it could not enter it again.
        assertFalse(shadowOf(service).isForegroundStopped)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(context.getString(R.string.blocked_spam_notification_title_on), title())

        MessageEventBus.publishToBlockerState(BlockerStateChangeEvent(false))
        // Back to off; two seconds are allowed for the title to follow.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        assertEquals(context.getString(R.string.blocked_spam_notification_title_off), title())
        // Destroyed at the end so the controller tears the service down.
        controller.destroy()
    }

    @Test
    fun theServiceIsStartedAgainByTheWorkerAfterItsTaskIsRemoved() = runBlocking {
        // The VPN setting is turned on, and this app's listener is enabled in the secure setting,
        // which holds flattened component names, before the task is removed.
        fixture.settings.setVpnEnabled(true)
        Settings.Secure.putString(context.contentResolver, "enabled_notification_listeners",
            ComponentName(context, Notifications::class.java).flattenToString())
        val service = Robolectric.buildService(BlockerStateForegroundService::class.java).create().get()
        // Expected to enqueue exactly one unique work named RestartBlockerStateServiceWorker;
        // single() fails otherwise.
        service.onTaskRemoved(null)

        val work = fixture.workManager.getWorkInfosForUniqueWork("RestartBlockerStateServiceWorker").get().single()
        // Marks the initial delay as met so the worker runs without waiting.
        WorkManagerTestInitHelper.getTestDriver(context)!!.setInitialDelayMet(work.id)
        // fixture.await polls until the work reports SUCCEEDED.
        fixture.await { fixture.workManager.getWorkInfoById(work.id).get()!!.state == WorkInfo.State.SUCCEEDED }
        // The restart shows up on the application's started-service queue.
        val started = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).nextStartedService
        assertEquals(BlockerStateForegroundService::class.java.name, started.component?.className)
    }
}
