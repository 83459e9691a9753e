/*
 * Drives the sign-in, video tutorial and permissions screens in Compose under Robolectric, each
 * with its real view model wired to the fixture's app data, subscription interactor and HTTP
 * server. Each test sets the screen content and acts through the semantics tree. It then waits for
 * a callback flag or for a request the server recorded, read back by path as a JSON body. Koin is
 * started in the constructor and stopped after each test, along with the server and the in-memory
 * database, so the next test instance can start it again.
 */
package com.app.adTranquilityPro.onboarding

import android.Manifest
import android.content.ComponentName
import android.content.Context
import android.net.ConnectivityManager
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.compose.runtime.getValue
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.room.Room
import com.app.adTranquilityPro.analytics.api.WorldTimeApi
import com.app.adTranquilityPro.analytics.domain.AnalyticsEventTrackerInteractor
import com.app.adTranquilityPro.analytics.repository.AnalyticsRepositoryImpl
import com.app.adTranquilityPro.analytics.usecase.GetWorldTimeMillisUseCase
import com.app.adTranquilityPro.app.db.AppDatabase
import com.app.adTranquilityPro.app.gateway.NetworkGateway
import com.app.adTranquilityPro.common.PermissionCheckerImpl
import com.app.adTranquilityPro.common.ResourceProvider
import com.app.adTranquilityPro.onboarding.api.VideoTutorialApi
import com.app.adTranquilityPro.onboarding.repository.VideoTutorialRepositoryImpl
import com.app.adTranquilityPro.onboarding.ui.authorization.AuthScreen
import com.app.adTranquilityPro.onboarding.ui.authorization.AuthScreenViewModel
import com.app.adTranquilityPro.onboarding.ui.instructions.VideoTutorialScreen
import com.app.adTranquilityPro.onboarding.ui.instructions.VideoTutorialViewModel
import com.app.adTranquilityPro.onboarding.ui.permissions.PermissionScreenViewModel
import com.app.adTranquilityPro.onboarding.ui.permissions.PermissionsScreen
import com.app.adTranquilityPro.onboarding.usecase.SendGuideUseCase
import com.app.adTranquilityPro.subscriptions.SubscriptionsFixture
import com.app.adTranquilityPro.subscriptions.domain.SubscriptionStatus
import com.app.adTranquilityPro.utils.AppMetadataProvider
import com.app.adTranquilityPro.vpn.domain.VpnStatsInteractor
import com.app.notificationblocker.services.Notifications
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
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
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The three onboarding screens with their real view models, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class OnboardingScreensTest {
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    /**
     * The fixture supplies the context, app data, preferences, interactor, API provider and server
     * that every view model here shares.
     */
    private val f = SubscriptionsFixture()
    private val context: Context = f.context
    // Analytics is not what these tests look at: its scope is cancelled, so no event is built
    // (AnalyticsEventFactory would otherwise keep this test's repository for the whole run).
    private val scope = CoroutineScope(Job().apply { cancel() })
    /**
     * The in-memory database only backs VpnStatsInteractor for the analytics interactor; it is
     * closed in tearDown.
     */
    private val db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).build()
    private val provider = f.provider
    private val analytics = AnalyticsEventTrackerInteractor(
        scope, emptyList(), VpnStatsInteractor(db.vpnStatsDao()),
        GetWorldTimeMillisUseCase(Dispatchers.IO, AnalyticsRepositoryImpl(provider.create(WorldTimeApi::class.java))),
        f.appData, AppMetadataProvider(context as android.app.Application),
    )

    init {
        // startKoin throws if a Koin application is already running, which is why tearDown must
        // call stopKoin before the next test builds its instance.
        startKoin { androidContext(context) }
    }

    @After
    fun tearDown() {
        db.close()
        f.server.stop()
        stopKoin()
    }

    /**
     * Set from screen callbacks; each test instance starts with both false.
     */
    private var dialogShown = false
    private var plansOpened = false

    /**
     * Builds a new sign-in view model, shows its screen and types the address into the editable
     * field. It then submits either with the keyboard action or with the Get started button.
     * onNode needs exactly one node with a set-text action, so the screen must show a single
     * field.
     */
    private fun signIn(email: String, goKey: Boolean = false) {
        val viewModel = AuthScreenViewModel(NetworkGateway(context), f.appData, f.interactor, analytics, ResourceProvider(context))
        compose.setContent {
            val state by viewModel.state.collectAsStateWithLifecycle()
            // Of the three trailing callbacks, the second records a move to the plans and the
            // third records that the no-internet dialog was asked for.
            AuthScreen(state, viewModel.sideEffectFlow, viewModel::handleAction, {}, { plansOpened = true }, { dialogShown = true })
        }
        compose.onNode(hasSetTextAction()).performTextInput(email)
        if (goKey) compose.onNode(hasSetTextAction()).performImeAction()
        else compose.onNodeWithText("Get started").performClick()
    }

    @Test
    fun anInvalidAddressShowsItsError() {
        signIn("not an address")
        // The malformed address must produce the validation message without asking for the
        // no-internet dialog.
        compose.onNodeWithText("Please enter a valid e-mail address.").assertExists()
        assertFalse(dialogShown)
    }

    @Test
    fun theKeyboardGoKeySubmitsTheAddress() {
        // The same error after the keyboard action shows that the IME action submits just like the
        // button.
        signIn("not an address", goKey = true)
        compose.onNodeWithText("Please enter a valid e-mail address.").assertExists()
    }

    @Test
    fun offlineTheNoInternetDialogIsAskedForAndNothingIsChecked() {
        // Clearing the shadow's active network makes ConnectivityManager report no active network.
        shadowOf(context.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        signIn("user@example.com")
        compose.waitUntil(5_000) { dialogShown }
        // Offline, the address must never reach the subscriptions endpoint.
        assertEquals(emptyList<Any>(), f.server.received("/api/v2/users/subscriptions"))
    }

    @Test
    fun anUnpaidAddressIsCheckedWithTheServerAndLeadsToThePlans() {
        // No plan is granted to this address, so after the server is asked about it the screen
        // should head to the plans.
        signIn("unpaid@example.com")
        compose.waitUntil(10_000) { plansOpened }
        // last() takes the newest subscriptions request, whose body must carry the typed address.
        assertEquals("unpaid@example.com", f.server.received("/api/v2/users/subscriptions").last().get("email").asString)
    }

    @Test
    fun theQuickStartGuideIsSentToTheStoredAddress() {
        // The guide is expected to go to this stored address; the key token set beside it comes
        // from the fixture's server.
        f.appData.setEmail("reader@example.com")
        f.preferences.keyToken = f.server.token("android_id", "device")
        val viewModel = VideoTutorialViewModel(
            analytics, f.interactor,
            SendGuideUseCase(Dispatchers.IO, VideoTutorialRepositoryImpl(provider.create(VideoTutorialApi::class.java))),
            f.appData,
        )
        compose.setContent {
            val state by viewModel.state.collectAsStateWithLifecycle()
            VideoTutorialScreen({}, state, viewModel::handleAction, viewModel.sideEffectFlow, {}, { dialogShown = true }, false, {})
        }
        // One click must produce exactly one guide request; single() below fails if it was sent
        // twice or not at all.
        compose.onNodeWithText("send yourself the quick-start guide", substring = true).performClick()
        compose.waitUntil(10_000) { f.server.received("/api/v2/users/sendQuickStartGuideEmail").isNotEmpty() }
        assertEquals("reader@example.com", f.server.received("/api/v2/users/sendQuickStartGuideEmail").single().get("email").asString)
        // After the request, the screen must show the address the guide was sent to.
        compose.waitUntil(5_000) { compose.onAllNodesWithText("reader@example.com", substring = true).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun theTutorialContinuesToPermissionsAndBackGoesHomeBeforeSetup() {
        var permissions = false
        var home = false
        // With both last statuses false, as before setup, back is expected to lead home.
        f.appData.setLastVpnStatus(false)
        f.appData.setLastBlockedStatus(false)
        val viewModel = VideoTutorialViewModel(analytics, f.interactor, SendGuideUseCase(Dispatchers.IO, VideoTutorialRepositoryImpl(provider.create(VideoTutorialApi::class.java))), f.appData)
        compose.setContent {
            val state by viewModel.state.collectAsStateWithLifecycle()
            VideoTutorialScreen({}, state, viewModel::handleAction, viewModel.sideEffectFlow, { permissions = true }, {}, false, { home = true })
        }
        compose.onNodeWithText("Continue").performClick()
        // Checked right after the click, so the Continue callback must fire within the click
        // itself, not through a later effect.
        assertTrue(permissions)
        // Back is dispatched on the UI thread through the activity's OnBackPressedDispatcher, as a
        // system back press would be.
        compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
        compose.waitUntil(5_000) { home }
    }

    @Test
    fun permissionsMoveOnOnceListenerAccessIsGranted() {
        // Notification posting is granted up front, so listener access is what the screen still
        // waits for.
        shadowOf(compose.activity.application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // An active spam plan is set so the screen lists the Spam shield step checked below.
        f.preferences.spamPlanInfo = SubscriptionStatus.Active(false, null)
        var home = false
        val viewModel = PermissionScreenViewModel(f.interactor, f.appData, PermissionCheckerImpl(context), analytics)
        compose.setContent {
            val state by viewModel.state.collectAsStateWithLifecycle()
            PermissionsScreen(state, viewModel.sideEffectFlow, viewModel::handleAction, {}, { home = true })
        }
        compose.onNodeWithText("Spam shield", substring = true).assertExists()
        assertFalse(home)

        // Android keeps enabled notification listeners in this secure setting as flattened
        // component names, so writing the Notifications service here grants listener access.
        val listener = ComponentName(context, Notifications::class.java).flattenToString()
        Settings.Secure.putString(context.contentResolver, "enabled_notification_listeners", listener)
        // Moving from RESUMED down to STARTED pauses the activity, and moving back resumes it.
        // This gives the screen a fresh resume at which to re-check access.
        compose.activityRule.scenario.moveToState(Lifecycle.State.STARTED)
        compose.activityRule.scenario.moveToState(Lifecycle.State.RESUMED)
        compose.waitUntil(5_000) { home }
    }
}
