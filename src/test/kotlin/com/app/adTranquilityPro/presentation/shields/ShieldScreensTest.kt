/*
 * Drives six screens under Robolectric: privacy shield, change location, blocked spam, whitelist,
 * add website and spam shield. Each one runs on its real view model over an in-memory Room
 * database, the subscription fixture's server and an OpenVPN service created in-process. Fields
 * are initialised in declaration order. The init block starts Koin, and the service, gateway and
 * VPN interactor come after it, so Koin's `vpn` definition must stay a lambda that reads the
 * property only when resolved. Each test seeds data, sets composable content that collects the
 * view model's state, acts through semantics matchers and then waits on view-model state, database
 * counts or gateway flags. tearDown puts back every static or run-wide value the tests touched.
 */
package com.app.adTranquilityPro.presentation.shields

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.Lifecycle
import android.content.Intent
import android.net.ConnectivityManager
import androidx.activity.ComponentActivity
import androidx.compose.runtime.getValue
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.room.Room
import androidx.work.WorkManager
import com.app.adTranquilityPro.analytics.api.WorldTimeApi
import com.app.adTranquilityPro.analytics.domain.AnalyticsEventTrackerInteractor
import com.app.adTranquilityPro.analytics.repository.AnalyticsRepositoryImpl
import com.app.adTranquilityPro.analytics.usecase.GetWorldTimeMillisUseCase
import com.app.adTranquilityPro.app.db.AppDatabase
import com.app.adTranquilityPro.app.domain.FeaturesInteractor
import com.app.adTranquilityPro.common.PermissionChecker
import com.app.adTranquilityPro.common.PermissionCheckerImpl
import com.app.adTranquilityPro.common.ResourceProvider
import com.app.adTranquilityPro.notificationblocker.db.NotificationEntity
import com.app.adTranquilityPro.notificationblocker.domain.NotificationsConverter
import com.app.adTranquilityPro.notificationblocker.domain.NotificationsInteractor
import com.app.adTranquilityPro.notificationblocker.repository.NotificationsRepository
import com.app.adTranquilityPro.presentation.blockedspam.BlockedSpamContract
import com.app.adTranquilityPro.presentation.blockedspam.BlockedSpamScreen
import com.app.adTranquilityPro.presentation.blockedspam.BlockedSpamViewModel
import com.app.adTranquilityPro.presentation.privacyshield.ChangeVpnLocationScreen
import com.app.adTranquilityPro.presentation.privacyshield.ChangeVpnLocationViewModel
import com.app.adTranquilityPro.presentation.privacyshield.PrivacyShieldScreen
import com.app.adTranquilityPro.presentation.privacyshield.PrivacyShieldViewModel
import com.app.adTranquilityPro.presentation.spamshield.SpamShieldSettingsScreen
import com.app.adTranquilityPro.presentation.spamshield.SpamShieldSettingsViewModel
import com.app.adTranquilityPro.presentation.whitelist.WhitelistScreen
import com.app.adTranquilityPro.presentation.whitelist.WhitelistViewModel
import com.app.adTranquilityPro.presentation.whitelist.addwebsite.AddWhitelistScreen
import com.app.adTranquilityPro.presentation.whitelist.addwebsite.AddWhitelistViewModel
import com.app.adTranquilityPro.settingsmain.repository.WhitelistWebsiteRepositoryImpl
import com.app.adTranquilityPro.subscriptions.SubscriptionsFixture
import com.app.adTranquilityPro.utils.AppMetadataProvider
import com.app.adTranquilityPro.vpn.db.VpnConfigPreferences
import com.app.adTranquilityPro.vpn.domain.CurrentVpnConfigHolder
import com.app.adTranquilityPro.vpn.domain.VpnConfigConverter
import com.app.adTranquilityPro.vpn.domain.VpnInteractor
import com.app.adTranquilityPro.vpn.domain.VpnStatsInteractor
import com.app.adTranquilityPro.vpn.domain.model.SelectedSrvConfig
import com.app.adTranquilityPro.vpn.gateway.OpenVpnGateway
import com.app.adTranquilityPro.vpn.gateway.VpnServiceProxy
import com.app.adTranquilityPro.vpn.repository.RemoteVpnConfigRepository
import com.app.adTranquilityPro.vpn.api.VpnApi
import com.app.adTranquilityPro.vpn.usecase.GetSelectedVpnConfigsUseCase
import com.app.adTranquilityPro.vpn.usecase.GetVpnConfigsUseCase
import com.app.adTranquilityPro.vpn.usecase.GetVpnServersUseCase
import com.google.gson.Gson
import de.blinkt.openvpn.api.IOpenVPNAPIService
import de.blinkt.openvpn.core.OpenVPNService
import com.app.notificationblocker.services.Notifications
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import com.app.adTranquilityPro.settleDataStores
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVpnService

/** The shield screens with their real view models and domain, against the stand-in server and Room. */
@RunWith(RobolectricTestRunner::class)
class ShieldScreensTest {
    /**
     * The activity rule is needed, not a plain compose rule: the VPN test takes `compose.activity`
     * to answer the consent request, and the spam-shield test moves `activityRule.scenario`
     * through lifecycle states.
     */
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    /**
     * JUnit builds a new instance for each test, so every test gets its own fixture, server and
     * database; only static or process-wide state can leak between tests.
     */
    private val f = SubscriptionsFixture()
    private val context: Context = f.context
    /**
     * In-memory database shared by the notification DAOs, the whitelist repository and VPN stats;
     * it is closed in tearDown.
     */
    private val db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).build()
    // Analytics is not looked at here: its scope is cancelled, so no event is built.
    private val analytics = AnalyticsEventTrackerInteractor(
        CoroutineScope(Job().apply { cancel() }), emptyList(), VpnStatsInteractor(db.vpnStatsDao()),
        GetWorldTimeMillisUseCase(Dispatchers.IO, AnalyticsRepositoryImpl(f.provider.create(WorldTimeApi::class.java))),
        f.appData, AppMetadataProvider(context as android.app.Application),
    )
    /**
     * One features interactor, shared by the gateway and the privacy and spam-shield view models,
     * so all of them read the same app data.
     */
    private val features = FeaturesInteractor(f.appData)
    /**
     * Whitelist repository on the in-memory database; the whitelist, add-website and spam-shield
     * tests seed and read it through this instance.
     */
    private val whitelist = WhitelistWebsiteRepositoryImpl(db.whitelistWebsiteDao())

    /**
     * Koin must be running before any view model or gateway resolves these singles; each
     * definition is a lambda, so `f.*` and `vpn` are read at resolution time, not here.
     */
    init {
        startKoin { androidContext(context); modules(module {
            single<WorkManager> { f.workManager }; single { f.interactor }; single { f.settings }; single { vpn }
            single<PermissionChecker> { PermissionCheckerImpl(context) }
        }) }
        // The token comes from the fixture's server for the two given values and is stored before
        // any screen is shown, so the server already recognises it when the first request arrives.
        f.preferences.keyToken = f.server.token("android_id", "device")
    }

    /**
     * The order matters: the service goes first so its static listeners are released, pending
     * DataStore edits settle before the flags are overwritten, and Koin stops last, after
     * everything that might resolve from it is closed.
     */
    @After
    fun tearDown() {
        // the stand-in's status listeners are static: this test's service leaves them
        service.destroy()
        // so are the DataStore flags: back to their defaults for the tests that follow
        settleDataStores(f.context) // first the edits the screen began on the main looper (see there)
        // These are the values later tests expect to start from: VPN enabled, not running,
        // notification blocking off.
        runBlocking { f.appData.setVpnOn(true); f.appData.setVpnRunning(false); f.appData.setBlockNotification(false) }
        // Closed only after the flags are reset, because nothing in those DataStore writes touches
        // Room.
        db.close()
        f.server.stop()
        stopKoin()
    }

    /** The VPN joined to the OpenVPN stand-in, as the app binds it. */
    private val intent = Intent(IOpenVPNAPIService::class.java.name)
    /**
     * `create()` runs the service's onCreate; without it, the `onBind` call in the gateway
     * initialiser below would reach a service that was never set up.
     */
    private val service = Robolectric.buildService(OpenVPNService::class.java, intent).create()
    /**
     * The gateway is attached to the binder the service returns for the bind intent, which is how
     * the app binds it; the `!!` makes construction throw if no binder comes back.
     */
    private val gateway = OpenVpnGateway(
        context, analytics, f.appData, features, PermissionCheckerImpl(context), VpnServiceProxy(), f.settings
    ).also { it.attachService(service.get().onBind(intent)!!) }
    /**
     * One preferences instance backs both the current-config holder and the interactor, so a
     * selection written by one is seen by the other. A single server-backed repository feeds all
     * three config and server use cases.
     */
    private val vpn = VpnConfigPreferences(context, Gson()).let { prefs ->
        val repository = RemoteVpnConfigRepository(f.provider.create(VpnApi::class.java), VpnConfigConverter())
        VpnInteractor(
            MainScope(), gateway, CurrentVpnConfigHolder(prefs), prefs,
            GetVpnConfigsUseCase(Dispatchers.IO, repository), GetVpnServersUseCase(Dispatchers.IO, repository),
            GetSelectedVpnConfigsUseCase(Dispatchers.IO, repository), f.appData,
        )
    }

    /**
     * Set by any screen's no-internet callback; the offline test waits on it, and the others wire
     * it only so the callback has somewhere to go.
     */
    private var noInternetDialog = false

    /** The app collects effects on the main thread; compose's test dispatcher would run them on the sender's. */
    private fun <T> Flow<T>.onMain() = map { it }.flowOn(Dispatchers.Main)

    /** Runs the main looper, its clock moving on (the OpenVPN stand-in posts its states), until done. */
    private fun await(done: () -> Boolean) {
        // The 20 s deadline is real wall-clock time, not the shadow clock, because IO-dispatcher
        // work runs on real threads.
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            // Throws IllegalStateException("timed out") on the first check after the deadline.
            check(System.currentTimeMillis() < end) { "timed out" }
            // Moves the shadowed main looper's clock forward 20 ms and runs whatever becomes due,
            // such as the state posts from the OpenVPN service.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
            // The real sleep lets background threads make progress between looper steps. Each
            // round takes at least 20 ms, so a wait lasts at most about 1000 rounds.
            Thread.sleep(20)
        }
    }

    /**
     * A fresh view model on each call, bound to the shared `vpn`; the trailing lambda is the
     * screen's no-internet callback.
     */
    private fun showPrivacyShield(onChangeLocation: () -> Unit = {}) {
        val viewModel = PrivacyShieldViewModel(vpn, f.interactor, f.appData, f.settings, analytics, features)
        compose.setContent {
            val state by viewModel.state.collectAsStateWithLifecycle()
            PrivacyShieldScreen(state, viewModel.sideEffectFlow, viewModel::handleAction, onChangeLocation, {}) {
                noInternetDialog = true
            }
        }
    }

    /**
     * `onNode` requires exactly one match, so this finds the single clickable node that sits next
     * to the VPN label, which is the switch.
     */
    private fun vpnSwitch() = compose.onNode(hasClickAction() and hasAnySibling(hasText("Private VPN connection")))

    /**
     * Substring matching, so "Germany" also matches a longer label that contains it; throws if
     * nothing appears within 15 s.
     */
    private fun waitForText(text: String) = compose.waitUntil(15_000) {
        compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun privacyShieldSwitchConnectsThroughOpenVpnAndDisconnects() {
        var changeLocation = false
        // the DataStore behind the VPN's running flag lives for the whole run: start from off
        runBlocking { f.appData.setVpnRunning(false) }
        // The location callback only records that it was called, which the assertion after the
        // "Change location" click checks.
        showPrivacyShield { changeLocation = true }
        vpnSwitch().performClick()
        // the system's VPN consent is asked for; the user accepts
        val consent = shadowOf(compose.activity)
        // Turning the switch on starts the system consent activity for a result; nothing is
        // connected until that request appears and is answered.
        await { consent.peekNextStartedActivityForResult() != null }
        // Sends RESULT_OK back to the activity's pending result, as if the user accepted.
        consent.receiveResult(consent.nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
        // With a null prepare result, `VpnService.prepare` reports consent as already given, so
        // the service can start without asking again.
        ShadowVpnService.setPrepareResult(null)
        // `await` steps the looper so the service's posted state changes reach the gateway.
        await { gateway.isConnected() }
        // Exactly one work item with that tag exists after connecting; a second connect path that
        // enqueued again would give 2.
        assertEquals(1, f.workManager.getWorkInfosByTag("ExceededCheckWorkerTag").get().size)
        // the switch is on: the current location and its change card show
        waitForText("Germany")
        compose.onNodeWithText("Change location").performClick()
        assertTrue(changeLocation)

        // The second click on the same switch turns the VPN off.
        vpnSwitch().performClick()
        await { !gateway.isRunning() }
        // The location text disappears once the screen sees the disconnect.
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Germany").fetchSemanticsNodes().isEmpty() }
        // The running flag in app data must also end up false.
        assertFalse(runBlocking { f.appData.vpnRunningFlow.first() })
    }

    @Test
    fun privacyShieldOfflineAsksForTheNoInternetDialog() {
        // No active network, so the screen reports offline before any connection attempt.
        shadowOf(context.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        showPrivacyShield()
        vpnSwitch().performClick()
        // The no-internet callback fires instead of a consent request.
        compose.waitUntil(5_000) { noInternetDialog }
        // The gateway was never started.
        assertFalse(gateway.isRunning())
    }

    @Test
    fun changeLocationListsTheServersMarksTheConnectedOneAndSwitches() {
        // Connecting before the screen exists means the view model's first state already has a
        // connected server to mark.
        vpn.connectVpn(false)
        await { gateway.isConnected() }
        val viewModel = ChangeVpnLocationViewModel(vpn, f.appData, analytics)
        compose.setContent {
            val state by viewModel.state.collectAsStateWithLifecycle()
            ChangeVpnLocationScreen(state, viewModel.sideEffectFlow, viewModel::handleAction, {}, { noInternetDialog = true })
        }
        waitForText("Netherlands")
        // The server returns three servers in this order, and the view model keeps that order.
        assertEquals(listOf("de-fra-1", "nl-ams-1", "us-nyc-1"), viewModel.state.value.countries.map { it.serverId })
        // The selected code is the connected server's country, set by the connect above.
        assertEquals("DE", viewModel.state.value.selectedCountryCode)

        // Tapping another country both changes the selection and reconnects.
        compose.onNodeWithText("USA").performClick()
        // Both the stored selection and the gateway's profile for "US" must be in place before the
        // connection is checked.
        await { vpn.selectedSrvConfig.value == SelectedSrvConfig("us-nyc-1", "US") && gateway.hasProfile("US") }
        await { gateway.isConnected() }
        // Waits until the screen shows its connected text for the new server.
        waitForText("You are connected to")
        assertEquals("US", viewModel.state.value.selectedCountryCode)
    }

    @Test
    fun blockedSpamPagesSelectsAndDeletes() {
        val dao = db.notificationsDao()
        val now = System.currentTimeMillis()
        // Fifty-five rows, each with both time fields set `it` seconds before now, so "Spam 1" is
        // the most recent and "Spam 55" the oldest.
        runBlocking { (1..55).forEach { dao.insert(NotificationEntity(0, "com.android.chrome", "Spam $it", "text", now - it * 1000L, now - it * 1000L, null)) } }
        // The interactor is built directly; the view model does not take it from Koin.
        val interactor = NotificationsInteractor(NotificationsRepository(dao, NotificationsConverter(), f.appData))
        val viewModel = BlockedSpamViewModel(interactor, ResourceProvider(context), analytics)
        compose.setContent {
            val state by viewModel.state.collectAsStateWithLifecycle()
            BlockedSpamScreen(state, viewModel.sideEffectFlow, viewModel::handleAction) {}
        }
        // a first page of 50, the next one on reaching the end
        compose.waitUntil(10_000) { viewModel.state.value.blockedNotifications.size == 50 }
        // Scrolling through the list to "Spam 1" reaches its end, which loads the remaining 5
        // rows.
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("Spam 1"))
        // 50 + 5 = 55: the second page holds everything the first did not.
        await { viewModel.state.value.blockedNotifications.size == 55 }

        // a long press selects a row and starts editing
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("Spam 1"))
        // A long press, not a tap, puts the list into selection mode.
        compose.onNodeWithText("Spam 1").performTouchInput { longClick() }
        compose.onNodeWithText("Delete selected", substring = true).performClick()
        waitForText("Notification deleted")
        // The database goes from 55 rows to 54 after the single selected row is deleted.
        compose.waitUntil(5_000) { runBlocking { dao.getCount() } == 54 }
        // After the one deletion, the blocked-notification counter in app data reads 1.
        assertEquals(1L, f.appData.getNotificationBlockedCount())

        // once the popup has hidden, Edit offers to delete all
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Notification deleted").fetchSemanticsNodes().isEmpty() }
        // Edit can be tapped only once the popup is gone, which the wait above ensures.
        compose.onNodeWithText("Edit").performClick()
        compose.onNodeWithText("Delete all", substring = true).performClick()
        // The empty-state text shows once all rows are gone.
        waitForText("No blocked spam")
        assertEquals(0, runBlocking { dao.getCount() })
    }

    @Test
    fun whitelistSearchesAndDeletes() {
        // Two sites are stored before the screen exists, so its first load shows both.
        runBlocking { whitelist.addWebsite("example.com"); whitelist.addWebsite("news.org") }
        var deletedPopup = false
        val viewModel = WhitelistViewModel(whitelist, analytics)
        compose.setContent {
            val state by viewModel.state.collectAsStateWithLifecycle()
            WhitelistScreen(state, viewModel.sideEffectFlow, viewModel::handleAction) { deletedPopup = true }
        }
        waitForText("news.org")
        // Typing "NEWS" in upper case still keeps "news.org" and hides "example.com", so the
        // search ignores case.
        compose.onNode(hasSetTextAction()).performTextInput("NEWS")
        compose.waitUntil(5_000) { compose.onAllNodesWithText("example.com").fetchSemanticsNodes().isEmpty() }
        // The clickable node next to the site's name is its delete control.
        compose.onNode(hasClickAction() and hasAnySibling(hasText("news.org"))).performClick()
        // The screen's callback for its delete popup.
        compose.waitUntil(5_000) { deletedPopup }
        // Only "example.com" is left in the database.
        assertEquals(listOf("example.com"), runBlocking { whitelist.getWebsites().getOrThrow().map { it.name } })
    }

    @Test
    fun addWebsiteRefusesAnInvalidAddressAddsAValidOneOnce() {
        // Each add result the screen reports through its callback, in order.
        val results = mutableListOf<Boolean>()
        // Builds the add-website view model and its screen; effects pass through `onMain` before
        // the screen collects them.
        fun show() {
            val viewModel = AddWhitelistViewModel(whitelist)
            val effects = viewModel.sideEffectFlow.onMain()
                compose.setContent {
                val state by viewModel.state.collectAsStateWithLifecycle()
                AddWhitelistScreen(state, effects, viewModel::handleAction) { results += it }
            }
        }
        show()
        // "not a website" is typed into the only text field on the screen.
        compose.onNode(hasSetTextAction()).performTextInput("not a website")
        compose.onNodeWithText("Add to whitelist").performClick()
        waitForText("Invalid website address")
        // An invalid address shows an error and never calls the result callback.
        assertTrue(results.isEmpty())

        // Replacing the text, rather than appending to it, leaves the field holding only
        // "good.com".
        compose.onNode(hasSetTextAction()).performTextReplacement("good.com")
        // The error text disappears once the input changes.
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Invalid website address").fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithText("Add to whitelist").performClick()
        // The first valid add reports `true`.
        await { results == listOf(true) }

        // the same address again: nothing new is stored
        compose.onNode(hasSetTextAction()).performTextReplacement("good.com")
        compose.onNodeWithText("Add to whitelist").performClick()
        // A second result is reported; its value is not checked.
        await { results.size == 2 }
        // Only one "good.com" row is stored despite the two adds.
        assertEquals(listOf("good.com"), runBlocking { whitelist.getWebsites().getOrThrow().map { it.name } })
    }

    @Test
    fun spamShieldChecksListenerAccessFirstThenSwitchesAndShowsTheStatsAndCards() {
        // Starts with blocking off, whatever an earlier test left in the run-wide DataStore.
        runBlocking { f.appData.setBlockNotification(false) }
        val dao = db.notificationsDao()
        // Three stored rows with times 1, 2 and 3, which feed the "Blocked" total below.
        runBlocking { (1..3).forEach { dao.insert(NotificationEntity(0, "com.android.chrome", "Spam $it", "text", it.toLong(), it.toLong(), null)) } }
        // Seven blocked notifications already counted before the screen opens.
        f.appData.setNotificationBlockedCount(7)
        // Stays null until the screen asks for the permissions screen.
        var permissions: Boolean? = null
        // Each card callback appends its own word, so the final string checks both the calls and
        // their order.
        var opened = ""
        val viewModel = SpamShieldSettingsViewModel(
            whitelist, f.appData, NotificationsInteractor(NotificationsRepository(dao, NotificationsConverter(), f.appData)),
            features, PermissionCheckerImpl(context), analytics,
        )
        compose.setContent {
            val state by viewModel.state.collectAsStateWithLifecycle()
            SpamShieldSettingsScreen(
                state, viewModel.sideEffectFlow, viewModel::handleAction, { permissions = it },
                { opened += "whitelist" }, { opened += "blocked" }, { noInternetDialog = true },
            )
        }
        // The clickable node next to the spam-blocking label, which is that switch.
        val switch = compose.onNode(hasClickAction() and hasAnySibling(hasText("Block spam notifications")))
        // without listener access the permissions screen is asked for and nothing is stored
        switch.performClick()
        // With no listener access, the screen asks for the permissions screen with `true`.
        compose.waitUntil(5_000) { permissions == true }
        // The blocking flag stays off, since nothing is stored until access exists.
        assertFalse(runBlocking { f.appData.shouldBlockNotificationsFlow.first() })

        // The notification service's component in the flattened form that the secure setting
        // stores.
        val listener = ComponentName(context, Notifications::class.java).flattenToString()
        // Writing it into the secure setting grants this app listener access.
        Settings.Secure.putString(context.contentResolver, "enabled_notification_listeners", listener)
        // With access, the same click now stores the flag.
        switch.performClick()
        await { runBlocking { f.appData.shouldBlockNotificationsFlow.first() } }
        // on resume: 3 stored rows and 7 counted before, 31 s each
        compose.activityRule.scenario.moveToState(Lifecycle.State.STARTED)
        compose.activityRule.scenario.moveToState(Lifecycle.State.RESUMED)
        // 3 stored rows + 7 counted = 10.
        waitForText("Blocked: 10")
        // 10 notifications × 31 s = 310 s, which is 5 min 10 s, shown as "5m".
        waitForText("Saved: 5m")

        // The two cards open the whitelist and the blocked list, in that order.
        compose.onNodeWithText("Websites whose notifications are never blocked").performClick()
        compose.onNodeWithText("Notifications that were blocked").performClick()
        assertEquals("whitelistblocked", opened)

        // online, switching off is stored too
        switch.performClick()
        await { !runBlocking { f.appData.shouldBlockNotificationsFlow.first() } }
        // NotificationManagerCompat caches the listeners for the whole run: drop the access again
        Settings.Secure.putString(context.contentResolver, "enabled_notification_listeners", "")
        // This call refreshes the listener list cached by NotificationManagerCompat from the
        // now-empty setting.
        NotificationManagerCompat.getEnabledListenerPackages(context)
    }
}
