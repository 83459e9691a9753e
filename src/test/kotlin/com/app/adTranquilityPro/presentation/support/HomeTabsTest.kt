package com.app.adTranquilityPro.presentation.support

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.room.Room
import com.app.adTranquilityPro.analytics.domain.AnalyticsEventTrackerInteractor
import com.app.adTranquilityPro.analytics.repository.AnalyticsRepositoryImpl
import com.app.adTranquilityPro.analytics.api.WorldTimeApi
import com.app.adTranquilityPro.analytics.usecase.GetWorldTimeMillisUseCase
import com.app.adTranquilityPro.app.db.AppDatabase
import com.app.adTranquilityPro.app.domain.usecases.GetUserPlansUseCase
import com.app.adTranquilityPro.common.ResourceProvider
import com.app.adTranquilityPro.presentation.userplan.UserPlanDetailsScreen
import com.app.adTranquilityPro.presentation.userplan.UserPlanDetailsViewModel
import com.app.adTranquilityPro.subscriptions.SubscriptionsFixture
import com.app.adTranquilityPro.subscriptions.domain.GetPaddleSubscriptionUseCase
import com.app.adTranquilityPro.utils.AppMetadataProvider
import com.app.adTranquilityPro.vpn.domain.VpnStatsInteractor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.time.temporal.ChronoUnit

/** The support tab and the plan-details page, each on its real view model and domain. */
@RunWith(RobolectricTestRunner::class)
class HomeTabsTest {
    /**
     * The compose rule hosts the composition that each test sets with setContent.
     */
    @get:Rule
    val compose = createComposeRule()
    /**
     * Each test instance gets a fresh fixture, whose server is stopped after every test.
     */
    private val f = SubscriptionsFixture()
    private val email = "buyer@example.com"

    @After
    fun stop() = f.server.stop()

    @Test
    fun supportShowsTheEmailOpensItsLinksAndContactUs() {
        // The e-mail is stored before the view model is built, so its state can show the address.
        f.appData.setEmail(email)
        // This in-memory database only feeds VpnStatsInteractor for analytics and is closed at the
        // end of the test.
        val db = Room.inMemoryDatabaseBuilder(f.context, AppDatabase::class.java).build()
        val worldTime = Retrofit.Builder().baseUrl(f.server.baseUrl())
            .addConverterFactory(GsonConverterFactory.create()).build().create(WorldTimeApi::class.java)
        // The events are built from the app's Koin graph (cached once per process), which this test
        // leaves unstarted: their failures stay in this scope.
        val analytics = AnalyticsEventTrackerInteractor(
            CoroutineScope(SupervisorJob() + CoroutineExceptionHandler { _, _ -> }), emptyList(), VpnStatsInteractor(db.vpnStatsDao()),
            GetWorldTimeMillisUseCase(Dispatchers.IO, AnalyticsRepositoryImpl(worldTime)), f.appData, AppMetadataProvider(f.context as android.app.Application),
        )
        val viewModel = SupportViewModel(f.appData, f.interactor, analytics)
        val opened = mutableListOf<String>()
        var contactUs = 0
        // collectAsState makes the screen recompose on every new state of the view model.
        compose.setContent {
            val state by viewModel.state.collectAsState()
            // Link clicks go to this handler, which records the URI instead of launching anything,
            // so the test can check which links were opened.
            CompositionLocalProvider(LocalUriHandler provides object : UriHandler {
                override fun openUri(uri: String) { opened += uri }
            }) {
                // The fourth argument counts contact-us taps. The empty flow means the screen
                // receives no side effects.
                SupportScreen(state, emptyFlow(), viewModel::handleAction, { contactUs++ }, {}, {})
            }
        }
        compose.onNodeWithText(email).assertExists()
        compose.onNodeWithText("Terms and Conditions").performClick()
        compose.onNodeWithText("FAQ").performClick()
        // The node is scrolled into view before the click is performed.
        compose.onNodeWithText("Contact us").performScrollTo().performClick()
        // The list order follows the click order: terms first, then FAQ.
        assertEquals(listOf("https://example.com/terms", "https://example.com/faq"), opened)
        assertEquals(1, contactUs)
        db.close()
    }

    @Test
    fun planDetailsShowsEachPlansPriceBillingPeriodNextInvoiceAndCard() = runBlocking<Unit> {
        val end = Instant.now().plus(30, ChronoUnit.DAYS)
        // The last argument, 4242, is the card ending the screen later shows for this Stripe plan.
        f.server.grantPlan(email, "stripe", "ss-monthly-2025", end, "4242")
        // The second plan ends one day later than the first, so the two users' due dates differ
        // and each check can tell them apart.
        f.server.grantPlan("pro@example.com", "google", "2025.pro", end.plus(1, ChronoUnit.DAYS), "1881")
        // The formatter gives a two-digit day, a short English month name and a four-digit year in
        // the device's zone, matching how the screen prints the next invoice.
        val invoice = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.US).withZone(ZoneId.systemDefault())
        // The view model is held in Compose state, so setContent is called only once. Assigning a
        // new model in the loop recomposes the screen; while the value is null, nothing is drawn.
        var viewModel by mutableStateOf<UserPlanDetailsViewModel?>(null)
        compose.setContent {
            viewModel?.let { model ->
                val state by model.state.collectAsState()
                UserPlanDetailsScreen(screenState = state, navigateBack = {})
            }
        }
        // The Stripe plan fills its card (beside an empty spam card); the Google Pro plan its only one.
        for ((user, price, due, card) in listOf(
            listOf(email, "$ 5.49 per month", end, "4242"),
            listOf("pro@example.com", "$ 9.99 per month", end.plus(1, ChronoUnit.DAYS), "1881"),
        )) {
            // The list elements are typed Any, hence the casts. getOrThrow fails the test if the
            // sign-in check fails.
            f.interactor.hasActiveSubscription(user as String, getPlans = {}).getOrThrow()
            f.interactor.checkAllActivePlans()
            // A new view model is built for each user, so GetUserPlansUseCase reads the plans that
            // were just stored.
            viewModel = UserPlanDetailsViewModel(
                GetUserPlansUseCase(f.appData, f.interactor, ResourceProvider(f.context), GetPaddleSubscriptionUseCase(f.interactor))
            )
            // This waits up to ten seconds for the asynchronously loaded subscriptions to reach
            // the state.
            compose.waitUntil(10_000) { viewModel!!.state.value.listSubscriptions.isNotEmpty() }
            // The e-mail can appear in more than one node, so the first match is asserted.
            compose.onAllNodesWithText(user).onFirst().assertExists()
            compose.onNodeWithText(price as String).assertExists()
            // Both granted plans are monthly, so "Monthly" is expected for each user.
            compose.onNodeWithText("Monthly").assertExists()
            compose.onNodeWithText(invoice.format(due as Instant)).assertExists()
            compose.onNodeWithText("Card ending in $card").assertExists()
        }
    }
}
