/*
 * Runs HomeScreen and HomeGraph under Robolectric against a HomeViewModel built from real
 * interactors, an in-memory Room database, the fixture's HTTP server and a VpnGateway object whose
 * connection answer comes from the connected flag. Each test first grants a plan on the server and
 * syncs it through the subscriptions interactor, or grants none, then shows the screen, clicks,
 * and polls with until, which idles the main looper so that side effects collected there are
 * delivered. Navigation and dialog callbacks bump counters such as noInternet and plansOpened,
 * which the tests wait on. Koin, the DataStores, the coroutine scopes, the server and the database
 * are set up for each test instance and torn down in stop.
 */
package com.app.adTranquilityPro.presentation.home

import android.content.Context
import android.net.ConnectivityManager
import android.os.IBinder
import android.os.Looper
import androidx.activity.OnBackPressedDispatcher
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.app.adTranquilityPro.presentation.root.RootNavGraph
import androidx.room.Room
import com.app.adTranquilityPro.analytics.api.WorldTimeApi
import com.app.adTranquilityPro.analytics.domain.AnalyticsEventTrackerInteractor
import com.app.adTranquilityPro.analytics.repository.AnalyticsRepositoryImpl
import com.app.adTranquilityPro.analytics.usecase.GetWorldTimeMillisUseCase
import com.app.adTranquilityPro.app.db.AppDatabase
import com.app.adTranquilityPro.app.domain.FeaturesInteractor
import com.app.adTranquilityPro.app.ui.LocalNavHostController
import com.app.adTranquilityPro.common.PermissionCheckerImpl
import com.app.adTranquilityPro.notificationblocker.domain.BlockerStateServiceStarter
import com.app.adTranquilityPro.notificationblocker.domain.NotificationsConverter
import com.app.adTranquilityPro.notificationblocker.domain.NotificationsInteractor
import com.app.adTranquilityPro.notificationblocker.repository.NotificationsRepository
import com.app.adTranquilityPro.presentation.nointernet.MyConnectivityManager
import com.app.adTranquilityPro.receiver.NotificationNetworkReceiver
import com.app.adTranquilityPro.subscriptions.SubscriptionsFixture
import com.app.adTranquilityPro.utils.AppMetadataProvider
import com.app.adTranquilityPro.vpn.api.VpnApi
import com.app.adTranquilityPro.vpn.db.VpnConfigPreferences
import com.app.adTranquilityPro.vpn.domain.CurrentVpnConfigHolder
import com.app.adTranquilityPro.vpn.domain.VpnConfigConverter
import com.app.adTranquilityPro.vpn.domain.VpnInteractor
import com.app.adTranquilityPro.vpn.domain.VpnStatsInteractor
import com.app.adTranquilityPro.vpn.domain.model.VpnConfigInfo
import com.app.adTranquilityPro.vpn.domain.model.VpnStatusInfo
import com.app.adTranquilityPro.vpn.gateway.VpnGateway
import com.app.adTranquilityPro.vpn.repository.RemoteVpnConfigRepository
import com.app.adTranquilityPro.vpn.service.ExceededConnectServiceStarter
import com.app.adTranquilityPro.vpn.usecase.GetSelectedVpnConfigsUseCase
import com.app.adTranquilityPro.vpn.usecase.GetVpnConfigsUseCase
import com.app.adTranquilityPro.vpn.usecase.GetVpnServersUseCase
import io.reactivex.rxjava3.core.Flowable
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import androidx.compose.ui.test.onAllNodesWithContentDescription
import com.app.adTranquilityPro.app.ui.RootContract
import com.app.adTranquilityPro.presentation.support.SupportViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.compose.KoinContext
import org.koin.core.context.loadKoinModules
import android.content.ComponentName
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat
import com.app.adTranquilityPro.notificationblocker.db.NotificationEntity
import com.app.notificationblocker.services.Notifications
import kotlinx.coroutines.flow.first
import com.app.adTranquilityPro.settleDataStores
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.time.Instant
import java.time.temporal.ChronoUnit

/** The home screen on its real view model, the stand-in server and a VPN that is not connected. */
@OptIn(androidx.compose.ui.test.ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class HomeScreenTest {
    @get:Rule
    // Side effects are collected on the main thread, as the app's composition does.
    val compose = createComposeRule(Dispatchers.Main)
    /**
     * The fixture supplies the context, the HTTP server, the subscriptions interactor, app data
     * and settings that every view model built below shares.
     */
    private val f = SubscriptionsFixture()
    /**
     * Main-thread queries are allowed because Robolectric runs the test body on the main thread,
     * where Room would otherwise refuse non-suspending DAO calls.
     */
    private val db = Room.inMemoryDatabaseBuilder(f.context, AppDatabase::class.java).allowMainThreadQueries().build()
    /**
     * SupervisorJob keeps one failed child from cancelling the others, and the empty handler
     * swallows uncaught failures from the analytics and connectivity work given this scope, so
     * they do not fail the test.
     */
    private val scope = CoroutineScope(SupervisorJob() + CoroutineExceptionHandler { _, _ -> })
    /**
     * Counters bumped by the callbacks passed to HomeScreen; tests wait on them with until.
     */
    private var noInternet = 0
    private var spamShieldOpened = 0
    private var plansOpened = 0
    private var disableAll = 0
    /**
     * Read by the gateway on every isConnected and observeStatus call, so a test sets it before
     * the screen is shown.
     */
    private var connected = false
    private lateinit var home: HomeViewModel
    /**
     * Owns the HomeViewModel made in showHome; clearing it in stop clears the view model and
     * cancels its scope.
     */
    private val store = ViewModelStore()
    /**
     * Given to VpnInteractor as its scope, so the interactor's jobs are cancelled in stop.
     */
    private val vpnScope = MainScope()
    /**
     * Set by homeViewModel and reused by showGraph for SupportViewModel, so both view models share
     * one tracker.
     */
    private lateinit var analytics: AnalyticsEventTrackerInteractor

    /** The VPN is a device: this one reports it is not connected. */
    private val gateway = object : VpnGateway {
        override fun connect(configInfo: VpnConfigInfo) = Unit
        override fun connectWithRetry(configInfo: VpnConfigInfo) = Unit
        override fun disconnect() = Unit
        override fun stop() = Unit
        override fun isConnected() = connected
        override fun isRunning() = false
        override fun isStarting() = false
        override fun attachService(binder: IBinder) = Unit
        override fun resetConnection() = Unit
        override fun hasProfile(profileName: String) = false
        // Flowable.just emits one status and completes; the level is chosen from connected at the
        // moment observeStatus is called.
        override fun observeStatus(): Flowable<VpnStatusInfo> = Flowable.just(VpnStatusInfo(if (connected) "LEVEL_CONNECTED" else "LEVEL_NOTCONNECTED"))
    }

    /** The DataStores live for the whole run: each test starts and ends with their defaults. */
    // Off the main thread, while the main looper runs the edits the screen began (see settleDataStores).
    private fun clearFlags() = settleDataStores(f.context) { it.clear() }

    /**
     * JUnit builds a new instance for each test, so this runs once per test: the DataStores start
     * from their defaults and Koin starts with only the fixture's WorkManager, before any view
     * model is built.
     */
    init {
        clearFlags()
        startKoin { androidContext(f.context); modules(module { single { f.workManager } }) }
    }

    /**
     * The view model and VPN work are cancelled before the flags are cleared, so their collectors
     * have stopped when the DataStores are reset; Koin, the shared scope, the server and the
     * database are released last.
     */
    @After
    fun stop() {
        // The view model's collectors and the VPN's jobs end with the test.
        store.clear()
        vpnScope.cancel()
        clearFlags()
        stopKoin()
        scope.cancel()
        f.server.stop()
        db.close()
    }

    /** Runs the main looper, where the screen collects its side effects, until [done]. */
    private fun until(millis: Long, done: () -> Boolean) =
        compose.waitUntil(millis) { shadowOf(Looper.getMainLooper()).idle(); done() }

    /**
     * Grants the plan on the server to a fixed email with an expiry 30 days from now, then has the
     * interactor look it up and recheck all active plans, so app data holds an active subscription
     * before any screen appears; getOrThrow fails the test at once if the lookup fails.
     */
    private fun subscribeToTheSpamShield(plan: String = "ss-monthly-2025") = runBlocking<Unit> {
        val email = "buyer@example.com"
        f.server.grantPlan(email, "stripe", plan, Instant.now().plus(30, ChronoUnit.DAYS))
        f.interactor.hasActiveSubscription(email, getPlans = {}).getOrThrow()
        f.interactor.checkAllActivePlans()
    }

    private fun homeViewModel(): HomeViewModel {
        // The world-time API points at the fixture's server too, so analytics takes its time from
        // there rather than from the network.
        val worldTime = Retrofit.Builder().baseUrl(f.server.baseUrl())
            .addConverterFactory(GsonConverterFactory.create()).build().create(WorldTimeApi::class.java)
        analytics = AnalyticsEventTrackerInteractor(
            scope, emptyList(), VpnStatsInteractor(db.vpnStatsDao()),
            GetWorldTimeMillisUseCase(Dispatchers.IO, AnalyticsRepositoryImpl(worldTime)), f.appData,
            AppMetadataProvider(f.context as android.app.Application),
        )
        // VPN configs and servers are fetched from the fixture's server through the same Retrofit
        // provider the subscriptions use.
        val repository = RemoteVpnConfigRepository(f.provider.create(VpnApi::class.java), VpnConfigConverter())
        // One preferences object backs both the current-config holder and VpnInteractor, so both
        // see the same stored selection.
        val vpnPreferences = VpnConfigPreferences(f.context, f.gson)
        val vpn = VpnInteractor(
            vpnScope, gateway, CurrentVpnConfigHolder(vpnPreferences), vpnPreferences,
            GetVpnConfigsUseCase(Dispatchers.IO, repository), GetVpnServersUseCase(Dispatchers.IO, repository),
            GetSelectedVpnConfigsUseCase(Dispatchers.IO, repository), f.appData,
        )
        // One permission checker is shared by the blocker service starter and the view model.
        val permissions = PermissionCheckerImpl(f.context)
        return HomeViewModel(
            f.interactor, f.appData, f.settings, vpn, MyConnectivityManager(f.context, scope),
            NotificationsInteractor(NotificationsRepository(db.notificationsDao(), NotificationsConverter(), f.appData)),
            BlockerStateServiceStarter(f.context, permissions), analytics, FeaturesInteractor(f.appData), permissions,
            ExceededConnectServiceStarter(f.context),
        )
    }

    private fun showHome() {
        // Obtained through ViewModelProvider on the test's store instead of constructed directly,
        // so store.clear() in stop reaches it; the factory runs only on the first request for this
        // store.
        val viewModel = ViewModelProvider(store, viewModelFactory { initializer { homeViewModel() } })[HomeViewModel::class.java]
        home = viewModel
        compose.setContent {
            val navController = rememberNavController()
            CompositionLocalProvider(LocalNavHostController provides navController) {
                NavHost(navController, startDestination = "home") {
                    // The purchase destination is a typed route; reaching it only bumps
                    // plansOpened, which is how the resume test sees that the plans were opened.
                    composable<RootNavGraph.PurchaseSubscriptionScreen> { plansOpened++ }
                    composable("home") {
                        val state by viewModel.state.collectAsState()
                        // Only the callbacks the tests check are counted; the rest are no-ops.
                        HomeScreen(
                            state, viewModel.sideEffectFlow, viewModel::handleAction,
                            navigateToSpamShield = { spamShieldOpened++ }, navigateToPrivacyShield = {},
                            checkAndShowRateDialogIfNeeded = {}, showDisableInternetDialog = { noInternet++ },
                            showInternetConnectionState = {}, hideLoseInternetConnectionPopUp = {},
                            showStripeSubscriptionDialog = {}, showDisableAllProtectionDialog = { disableAll++ },
                            showCanceledPlan = false, showCanceledPlanPopup = {}, homeScreenOpened = {},
                            navigateToPermissionScreen = {},
                        )
                    }
                }
            }
        }
    }

    @Test
    fun mainButtonOfflineShowsTheNoInternetDialog() {
        // The receiver keeps the first context it is given, for later tests too: its network comes back.
        val system = NotificationNetworkReceiver.contextLazy.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Saved so the finally block can put the network back for later tests that share the
        // receiver's context.
        val network = system.activeNetworkInfo
        subscribeToTheSpamShield()
        // A null active network makes the device look offline before the screen is shown, so the
        // power button takes the no-internet path.
        shadowOf(system).setActiveNetworkInfo(null)
        try {
            showHome()
            compose.onNodeWithContentDescription("Power icon").performClick()
            until(5_000) { noInternet == 1 }
        } finally {
            shadowOf(system).setActiveNetworkInfo(network)
        }
        assertEquals(1, noInternet)
    }

    @Test
    fun mainButtonOnlineTurnsProtectionOnThenAsksBeforeTurningItOff() {
        // The gateway reports connected from the start, so turning protection on can reach Active
        // without a real tunnel.
        connected = true
        subscribeToTheSpamShield("ss-ps-monthly-2025")
        showHome()
        val power = compose.onNodeWithContentDescription("Power icon")
        power.performClick()
        // Waits for both the button state and the stored notification-blocking flag, since the
        // flag is written asynchronously after the click.
        until(10_000) {
            home.state.value.mainCtaButtonState.buttonState == HomeContract.MainButtonState.Active &&
                runBlocking { f.appData.shouldBlockNotificationsFlow.first() }
        }
        // The first click turned protection on without the confirm dialog; only the second, with
        // protection active, is expected to ask before turning it off.
        assertEquals(0, disableAll)
        power.performClick()
        until(5_000) { disableAll == 1 }
    }

    @Test
    fun mainButtonOfASpamOnlyUserTurnsOnTheBlockersSwitchAndLeavesTheVpnsOff() {
        subscribeToTheSpamShield()
        // Waits until vpnFlow reads true after the plan sync, so the opposite values written next
        // are the last ones before the click.
        until(5_000) { runBlocking { f.settings.vpnFlow.first() } }
        // Switches left the other way round: the button writes each from its own plan.
        runBlocking { f.settings.setVpnEnabled(false); f.settings.setPushBlockerEnabled(true) }
        showHome()
        until(5_000) { compose.onAllNodesWithContentDescription("Power icon").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithContentDescription("Power icon").performClick()
        // Passes only once the click has set the VPN on and the push blocker off, the reverse of
        // what was written above.
        until(10_000) { runBlocking { f.settings.vpnFlow.first() && !f.settings.pushBlockerFlow.first() } }
    }

    @Test
    fun theBlockedCardCountsStoredAndListedNotifications() {
        subscribeToTheSpamShield()
        // The spam shield is on, with listener access; 7 were counted before and 3 rows are stored.
        runBlocking { f.appData.setBlockNotificationsOn(true); f.appData.setBlockNotification(true); f.settings.setVpnEnabled(true) }
        // Seven counted earlier plus the three rows inserted next: the card is expected to show
        // 10.
        f.appData.appSharedPreferences.setNotificationBlockedCount(7)
        // Three rows are inserted through the DAO; the card must add them to the stored count.
        runBlocking { (1..3).forEach { db.notificationsDao().insert(NotificationEntity(0, "com.android.chrome", "Spam $it", "text", it.toLong(), it.toLong(), null)) } }
        // Listing the app's Notifications component in the secure setting makes the app look as if
        // it has listener access.
        Settings.Secure.putString(f.context.contentResolver, "enabled_notification_listeners",
            ComponentName(f.context, Notifications::class.java).flattenToString())
        try {
            showHome()
            until(10_000) { compose.onAllNodesWithText("10").fetchSemanticsNodes().isNotEmpty() }
        } finally {
            // NotificationManagerCompat caches the listeners for the whole run: drop the access again.
            Settings.Secure.putString(f.context.contentResolver, "enabled_notification_listeners", "")
            // Reading again after the reset refreshes that cache from the now empty setting.
            NotificationManagerCompat.getEnabledListenerPackages(f.context)
        }
    }

    @Test
    fun resumeWithNoStoredPlanOpensThePlans() {
        // No plan is granted here, so on resume the screen is expected to open the purchase route,
        // which plansOpened counts.
        showHome()
        until(10_000) { plansOpened > 0 }
    }

    @Test
    fun spamShieldCardOpensTheSpamShieldWhenItsPlanIsActive() {
        subscribeToTheSpamShield()
        showHome()
        // The card text appears only after the state has loaded, so the test waits before clicking
        // it.
        until(10_000) { compose.onAllNodesWithText("Spam shield").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Spam shield").performClick()
        until(5_000) { spamShieldOpened == 1 }
        assertEquals(1, spamShieldOpened)
    }

    @Test
    fun theWarningPopUpClosesOnItsCloseIcon() {
        subscribeToTheSpamShield()
        showHome()
        // Matches any node whose text contains the phrase, so the pop-up is found whatever else
        // its text says.
        val popUp = hasText("Protection is off", substring = true)
        until(10_000) { compose.onAllNodes(popUp).fetchSemanticsNodes().isNotEmpty() }
        // The one clickable node inside the pop-up is taken as its close icon; onNode fails if
        // more than one matches.
        compose.onNode(hasClickAction() and hasAnyAncestor(popUp)).performClick()
        until(5_000) { compose.onAllNodes(popUp).fetchSemanticsNodes().isEmpty() }
    }

    /**
     * A lambda rather than a value, so each call reads the tree afresh: home counts as shown
     * whenever its power icon is present.
     */
    private val homeShown = { compose.onAllNodesWithContentDescription("Power icon").fetchSemanticsNodes().isNotEmpty() }

    /** The tab host, as the root's Home route shows it; returns the activity's back dispatcher. */
    private fun showGraph(state: RootContract.UiState): OnBackPressedDispatcher {
        subscribeToTheSpamShield()
        // The email is what SupportViewModel shows, and the tests use it to recognise the support
        // tab.
        f.appData.setEmail("buyer@example.com")
        // Registered with Koin below as this one instance, so every request for HomeViewModel
        // inside the graph gets it.
        val home = homeViewModel()
        loadKoinModules(module {
            viewModel { home }
            viewModel { SupportViewModel(f.appData, f.interactor, analytics) }
        })
        lateinit var back: OnBackPressedDispatcher
        compose.setContent {
            // Captured during composition, since the dispatcher is only reachable through the
            // composition local; the test host provides an owner, which the !! relies on.
            back = LocalOnBackPressedDispatcherOwner.current!!.onBackPressedDispatcher
            val navController = rememberNavController()
            // KoinContext makes the running Koin application available to the Koin lookups inside
            // the composition.
            KoinContext {
                CompositionLocalProvider(LocalNavHostController provides navController) {
                    NavHost(navController, startDestination = "home") {
                        composable("home") { HomeGraph(navController, {}, state) }
                    }
                }
            }
        }
        return back
    }

    /** Started on the tab the root state names. */
    @Test
    fun graphStartsOnTheRootsTabAndSwitchesBetweenHomeAndSupport() {
        // Starting on Support: the email appears and the power icon stays absent until Home is
        // clicked.
        showGraph(RootContract.UiState(startHomeDestination = HomeGraphDestinations.Support))
        until(5_000) { compose.onAllNodesWithText("buyer@example.com").fetchSemanticsNodes().isNotEmpty() }
        assertEquals(false, homeShown())
        compose.onNodeWithText("Home").performClick()
        until(5_000) { homeShown() }
        compose.onNodeWithText("Support").performClick()
        until(5_000) { compose.onAllNodesWithText("buyer@example.com").fetchSemanticsNodes().isNotEmpty() && !homeShown() }
    }

    /** A tab is never stacked over another, so back from the start tab leaves the app. */
    @Test
    fun tabsReplaceEachOtherSoBackFromHomeLeaves() {
        // The default UiState starts the graph on the home tab, which the first wait confirms.
        val back = showGraph(RootContract.UiState())
        until(5_000) { homeShown() }
        compose.onNodeWithText("Support").performClick()
        until(5_000) { !homeShown() }
        compose.onNodeWithText("Home").performClick()
        until(5_000) { homeShown() }
        // No enabled back callback means the nav graph would not consume a back press, so it would
        // reach the activity.
        compose.runOnIdle { assertEquals(false, back.hasEnabledCallbacks()) }
    }
}
