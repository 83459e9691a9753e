/*
 * Runs the account deletion, contact, report and internal review forms in Compose with their real
 * view models against the fixture's server. It checks what each form refuses locally and what body
 * it finally posts. All tests share a Koin start, a stored address and a key token set in the
 * constructor, plus one email-sending interactor built on the fixture's API provider. Server
 * requests are read back by path as JSON bodies, and screen callbacks are recorded into local
 * flags or lists so their order can be asserted.
 */
package com.app.adTranquilityPro.presentation

import android.net.ConnectivityManager
import androidx.activity.ComponentActivity
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.room.Room
import com.app.adTranquilityPro.analytics.api.EmailDataApi
import com.app.adTranquilityPro.analytics.api.WorldTimeApi
import com.app.adTranquilityPro.analytics.domain.AnalyticsEventTrackerInteractor
import com.app.adTranquilityPro.analytics.domain.EmailDataInteractor
import com.app.adTranquilityPro.analytics.repository.AnalyticsRepositoryImpl
import com.app.adTranquilityPro.analytics.repository.EmailDataRepository
import com.app.adTranquilityPro.analytics.usecase.GetWorldTimeMillisUseCase
import com.app.adTranquilityPro.app.db.AppDatabase
import com.app.adTranquilityPro.app.domain.usecases.GetUserPlansUseCase
import com.app.adTranquilityPro.common.ResourceProvider
import com.app.adTranquilityPro.presentation.accountdeletion.AccountDeletionScreen
import com.app.adTranquilityPro.presentation.accountdeletion.AccountDeletionViewModel
import com.app.adTranquilityPro.presentation.contactus.ContactUsScreen
import com.app.adTranquilityPro.presentation.contactus.ContactUsViewModel
import com.app.adTranquilityPro.presentation.report.ReportScreen
import com.app.adTranquilityPro.presentation.report.ReportViewModel
import com.app.adTranquilityPro.presentation.review.InternalReviewScreen
import com.app.adTranquilityPro.presentation.review.InternalReviewViewModel
import com.app.adTranquilityPro.settingsmain.api.SettingsApi
import com.app.adTranquilityPro.settingsmain.repository.SettingsRepositoryImpl
import com.app.adTranquilityPro.settingsmain.usecase.AuthorizeAccountDeletionUseCase
import com.app.adTranquilityPro.settingsmain.usecase.RequestAccountDeletionUseCase
import com.app.adTranquilityPro.subscriptions.SubscriptionsFixture
import com.app.adTranquilityPro.subscriptions.domain.GetPaddleSubscriptionUseCase
import com.app.adTranquilityPro.utils.AppMetadataProvider
import com.app.adTranquilityPro.vpn.domain.VpnStatsInteractor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Account deletion, contact us, report and internal review with their real view models, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class FormScreensTest {
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    /**
     * The property initialisers below read the fixture's fields, so it must be declared first.
     */
    private val f = SubscriptionsFixture()
    private val context = f.context
    /**
     * The in-memory database only backs VpnStatsInteractor; it is closed in tearDown.
     */
    private val db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).build()
    // Analytics is not looked at here: its scope is cancelled, so no event is built.
    private val analytics = AnalyticsEventTrackerInteractor(
        CoroutineScope(Job().apply { cancel() }), emptyList(), VpnStatsInteractor(db.vpnStatsDao()),
        GetWorldTimeMillisUseCase(Dispatchers.IO, AnalyticsRepositoryImpl(f.provider.create(WorldTimeApi::class.java))),
        f.appData, AppMetadataProvider(context as android.app.Application),
    )
    /**
     * One interactor serves the contact, report and review forms, which post to the support and
     * review mail endpoints.
     */
    private val emails = EmailDataInteractor(EmailDataRepository(f.provider.create(EmailDataApi::class.java)))
    /**
     * The address stored in the constructor; deletion and review expect it in the UI and in
     * request bodies.
     */
    private val email = "user@example.com"
    /**
     * 71 characters long, so it passes the 50-character minimum the forms report; typed after "Too
     * short " it makes 81.
     */
    private val longText = "The spam blocker lets some notifications through on my phone every day."

    /**
     * Runs after the property initialisers above, so f and context are ready. Koin must be stopped
     * in tearDown before the next instance starts it again.
     */
    init {
        startKoin { androidContext(context) }
        f.appData.setEmail(email)
        f.preferences.keyToken = f.server.token("android_id", "device")
    }

    @After
    fun tearDown() {
        db.close()
        f.server.stop()
        stopKoin()
    }

    /**
     * Polls up to ten seconds for any node whose text contains the given part, for messages that
     * appear only after a view model round trip.
     */
    private fun waitForText(text: String) =
        compose.waitUntil(10_000) { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun accountDeletionRefusesAWrongCodeAcceptsTheServersAndClosesByThePlanFlags() {
        // Requesting deletion through the use case makes the server issue a code for the stored
        // address, which deletionCode then reads back.
        val settings = SettingsRepositoryImpl(f.appData.appSharedPreferences, f.provider.create(SettingsApi::class.java))
        runBlocking { assertTrue(RequestAccountDeletionUseCase(Dispatchers.IO, settings)().isSuccess) }
        val code = f.server.deletionCode(email)
        val viewModel = AccountDeletionViewModel(
            f.appData, AuthorizeAccountDeletionUseCase(Dispatchers.IO, settings), f.interactor,
            GetUserPlansUseCase(f.appData, f.interactor, ResourceProvider(context), GetPaddleSubscriptionUseCase(f.interactor)),
            analytics,
        )
        val closes = mutableListOf<String>()
        val opened = mutableListOf<String>()
        compose.setContent {
            val state by viewModel.state.collectAsStateWithLifecycle()
            // The replaced UriHandler records URIs instead of opening them, so the Learn more link
            // can be checked in place.
            CompositionLocalProvider(LocalUriHandler provides object : UriHandler {
                override fun openUri(uri: String) { opened += uri }
            }) {
                AccountDeletionScreen(state, viewModel.sideEffectFlow, viewModel::handleAction,
                    onBackToLogin = { closes += "login" }, onBackToHome = { closes += "home" })
            }
        }
        compose.onNodeWithText(email, substring = true).assertExists()
        val field = compose.onNode(hasSetTextAction())
        // Two digits are refused with the four-digit message.
        field.performTextInput("12")
        compose.onNodeWithText("Confirm deletion").performClick()
        waitForText("all 4 digits")

        // Text input appends, so the field is cleared before each new code.
        field.performTextClearance()
        // A wrong code that still has four digits: code + 1, except 9999, which would become 10000
        // and so wraps to 1000. For example, 4821 gives 4822.
        field.performTextInput((if (code == 9999) 1000 else code + 1).toString())
        compose.onNodeWithText("Confirm deletion").performClick()
        waitForText("The code is incorrect")

        field.performTextClearance()
        field.performTextInput(code.toString())
        compose.onNodeWithText("Confirm deletion").performClick()
        // Only the code the server issued is accepted and leads to the deleted message.
        waitForText("Your account has been deleted")

        compose.onNodeWithText("Close").performClick()
        // With the fixture's default plan flags, Close goes to login. The same Close after
        // isStripeEmptyPlans is set false goes home, so the flag is read at click time.
        compose.waitUntil(5_000) { closes == listOf("login") }
        f.preferences.isStripeEmptyPlans = false
        compose.onNodeWithText("Close").performClick()
        compose.waitUntil(5_000) { closes == listOf("login", "home") }
        compose.onNodeWithText("Learn more").performClick()
        // Learn more must hand exactly one URI, the account deletion page, to the UriHandler.
        assertEquals(listOf("https://example.com/account-deletion"), opened)
    }

    @Test
    fun contactUsNeedsFiftyCharactersAndTheNetworkThenSendsTheSupportMail() {
        val viewModel = ContactUsViewModel(f.appData, emails, analytics)
        var sent = false
        var noInternet = false
        compose.setContent {
            val state by viewModel.state.collectAsStateWithLifecycle()
            ContactUsScreen(state, viewModel::handleAction, viewModel.sideEffectFlow, { sent = true }, {}, { noInternet = true })
        }
        val field = compose.onNode(hasSetTextAction())
        // "Too short" has 9 characters, so sending is refused with the 50-character message.
        field.performTextInput("Too short")
        compose.onNodeWithText("Send message").performClick()
        waitForText("at least 50 characters")

        // Input appends, so the field now holds "Too short " followed by longText, 81 characters.
        field.performTextInput(" $longText")
        val manager = context.getSystemService(ConnectivityManager::class.java)!!
        val connectivity = shadowOf(manager)
        // The current network is kept so it can be restored after the offline attempt.
        val network = manager.activeNetworkInfo
        connectivity.setActiveNetworkInfo(null)
        compose.onNodeWithText("Send message").performClick()
        compose.waitUntil(5_000) { noInternet }
        // Offline, the support endpoint must stay untouched.
        assertEquals(emptyList<Any>(), f.server.received("/api/v2/users/sendSupportEmail"))

        connectivity.setActiveNetworkInfo(network)
        compose.onNodeWithText("Send message").performClick()
        compose.waitUntil(10_000) { sent }
        val body = f.server.received("/api/v2/users/sendSupportEmail").single()
        assertEquals("Too short $longText", body.get("content").asString)
        // The email field is expected to carry the installation ID, not the stored address.
        assertEquals(f.appData.appSharedPreferences.getInstallationId(), body.get("email").asString)
    }

    @Test
    fun reportSendsTheChosenIssueOrRequiresTextForOther() {
        val viewModel = ReportViewModel(f.appData, emails, ResourceProvider(context), analytics)
        val back = mutableListOf<Boolean>()
        compose.setContent {
            val state by viewModel.state.collectAsStateWithLifecycle()
            // back records the argument each back navigation passes, so a successful submit should
            // add a single true.
            ReportScreen(state, viewModel.sideEffectFlow, viewModel::handleAction, { back += it }, {})
        }
        compose.onNodeWithText("Other").performClick()
        // Other without text is refused with the 50-character message, and nothing is posted.
        compose.onNodeWithText("Submit").performClick()
        waitForText("at least 50 characters")
        assertEquals(emptyList<Any>(), f.server.received("/api/v2/users/sendSupportEmail"))

        compose.onNodeWithText("VPN connection drops").performClick()
        compose.onNodeWithText("Submit").performClick()
        compose.waitUntil(10_000) { back == listOf(true) }
        // A listed issue needs no text; its label alone becomes the mail content.
        assertEquals("VPN connection drops", f.server.received("/api/v2/users/sendSupportEmail").single().get("content").asString)
    }

    @Test
    fun internalReviewSendsTheRatingAndTheTextAsTheReviewMail() {
        // The rating 2 arrives through the saved state key and must come back as 2.0 in the review
        // body.
        val viewModel = InternalReviewViewModel(
            SavedStateHandle(mapOf("user_rating_extras_key" to 2)), f.appData, emails, ResourceProvider(context), analytics,
        )
        var rated = false
        compose.setContent {
            val state by viewModel.state.collectAsStateWithLifecycle()
            InternalReviewScreen(state, viewModel::handleAction, viewModel.sideEffectFlow, { rated = true }, {}, {})
        }
        compose.onNodeWithText("Other").performClick()
        compose.onNode(hasSetTextAction()).performTextInput(longText)
        compose.onNodeWithText("Send feedback").performClick()
        compose.waitUntil(10_000) { rated }
        val body = f.server.received("/api/v2/users/sendReviewEmail").single()
        assertEquals(longText, body.get("feedback").asString)
        assertEquals(2.0, body.get("rating").asDouble, 0.0)
        // Unlike the contact form, the review mail carries the stored address.
        assertEquals(email, body.get("email").asString)
    }
}
