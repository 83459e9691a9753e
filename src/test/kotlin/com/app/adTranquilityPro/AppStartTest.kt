package com.app.adTranquilityPro

import android.app.AlarmManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import com.app.adTranquilityPro.app.domain.FeaturesInteractor
import com.app.adTranquilityPro.notificationblocker.service.BlockerStateForegroundService
import com.app.adTranquilityPro.settingsmain.domain.SettingsInteractor
import com.app.adTranquilityPro.subscriptions.db.SubscriptionsPreferences
import com.app.adTranquilityPro.subscriptions.domain.SubscriptionStatus
import com.app.notificationblocker.services.Notifications
import com.facebook.internal.FacebookInitProvider
import java.security.Permission
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import timber.log.Timber

/**
 * The app's own start: AdTranquilityApp.onCreate with the whole Koin graph. The start fills static
 * singletons (the analytics event factory, the Firebase stand-in, the DataStores) that the other
 * tests must not see: a package instrumented for these tests alone gives them a sandbox of their own.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = AdTranquilityApp::class, instrumentedPackages = ["com.app.adTranquilityPro.app.receivers"])
class AppStartTest {
    private val app = ApplicationProvider.getApplicationContext<AdTranquilityApp>()

    @After
    fun tearDown() = endTheStart(app)

    @Test
    fun everyDefinitionOfTheGraphResolves() {
        // On a device the Facebook SDK's init provider runs before the app; Robolectric starts none.
        Robolectric.setupContentProvider(FacebookInitProvider::class.java)
        val koin = GlobalContext.get()
        val definitions = koin.instanceRegistry.instances.values.map { it.beanDefinition }.distinct()
        assertTrue(definitions.size > 150)
        for (definition in definitions) {
            try {
                // A view model gets its route's arguments (the last-chance route's has no default).
                val route = SavedStateHandle(mapOf("withinRefundPeriod" to false))
                koin.get<Any>(definition.primaryType, definition.qualifier) { parametersOf(route) }
            } catch (e: Exception) {
                fail("$definition: $e")
            }
        }
    }

    @Test
    fun theBootBroadcastStartsTheBlockerServiceOnlyWithAPaidSpamPlan() {
        // The user has given the blocker its notification access.
        Settings.Secure.putString(app.contentResolver, "enabled_notification_listeners",
            ComponentName(app, Notifications::class.java).flattenToString())
        val started = shadowOf(app)
        shadowOf(Looper.getMainLooper()).idle()
        while (started.nextStartedService != null) Unit

        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(generateSequence { started.nextStartedService }.firstOrNull { it.isBlocker() })

        GlobalContext.get().get<SubscriptionsPreferences>().spamPlanInfo = SubscriptionStatus.Active(false, null)
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(generateSequence { started.nextStartedService }.any { it.isBlocker() })
    }

    @Test
    fun aSpamOnlyUsersLegacySwitchesLeaveTheBlockerOnAndTheVpnOffAndTheStartKeepsTheBlockerRunning() {
        val koin = GlobalContext.get()
        koin.get<SubscriptionsPreferences>().spamPlanInfo = SubscriptionStatus.Active(false, null)
        app.getSharedPreferences("settings_preferences", Context.MODE_PRIVATE).edit()
            .putBoolean("key_vpn_enabled", true).putBoolean("key_push_blocker_enabled", true).commit()
        Settings.Secure.putString(app.contentResolver, "enabled_notification_listeners",
            ComponentName(app, Notifications::class.java).flattenToString())
        val started = shadowOf(app)
        shadowOf(Looper.getMainLooper()).idle()
        while (started.nextStartedService != null) Unit

        // The legacy switch migration, as the start runs it; the start's plan observer follows.
        var loaded = false
        FeaturesInteractor(koin.get()).checkShieldStateAfterUpdate { loaded = true }
        while (!loaded) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(5) }
        val settings = koin.get<SettingsInteractor>()
        assertEquals(true to false, runBlocking { settings.vpnFlow.first() to settings.pushBlockerFlow.first() })
        val end = System.currentTimeMillis() + 5_000
        while (generateSequence { started.nextStartedService }.none { it.isBlocker() }) {
            assertTrue(System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(5)
        }
    }

    private fun Intent.isBlocker() = component?.className == BlockerStateForegroundService::class.java.name

    @Test
    fun aCrashSchedulesTheRestartThroughAnImmutableIntent() {
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        assertTrue(handler is CrashHandler)
        // The handler ends the process after scheduling: the exit is refused for this call only.
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: Permission) {}
            override fun checkExit(status: Int) = throw SecurityException("exit $status")
        })
        try {
            handler.uncaughtException(Thread.currentThread(), IllegalStateException("crash"))
            fail("the process should have exited")
        } catch (e: SecurityException) {
            assertEquals("exit 2", e.message)
        } finally {
            System.setSecurityManager(null)
        }

        val alarm = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).nextScheduledAlarm
        val restart = shadowOf(alarm!!.operation)
        assertTrue(restart.isImmutable)
        assertEquals(app.packageManager.getLaunchIntentForPackage(app.packageName)!!.component, restart.savedIntent.component)
    }
}

/**
 * The start plants a Timber tree, sets the JVM's crash handler and starts Koin: none may outlive a
 * test. The app scope's DataStore edits run on the main looper: they end before it is emptied. The
 * DataStores outlive the test: their switches start the next test off.
 */
fun endTheStart(app: AdTranquilityApp) {
    Timber.uprootAll()
    Thread.setDefaultUncaughtExceptionHandler(null)
    stopKoin()
    app.appScope.cancel(); settleDataStores(app) { it.clear() }
}
