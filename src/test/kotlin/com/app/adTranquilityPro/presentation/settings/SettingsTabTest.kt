/*
 * Renders the home graph opened on its Settings destination inside a NavHost, with only
 * SettingsViewModel registered in Koin. It checks what the settings rows do for a user without a
 * plan and for one with a plan. showSettings sets the email, builds the analytics and email use
 * case, starts Koin and sets the content. The two extra routes only record a name in opened, so
 * navigation is checked without drawing those screens. The wait helpers idle the main looper on
 * every poll, and stop shuts down Koin, the scope, the server and the database, in that order.
 */
package com.app.adTranquilityPro.presentation.settings

import android.content.Intent
import android.os.Looper
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.room.Room
import com.app.adTranquilityPro.analytics.api.EmailDataApi
import com.app.adTranquilityPro.analytics.api.WorldTimeApi
import com.app.adTranquilityPro.analytics.domain.AnalyticsEventTrackerInteractor
import com.app.adTranquilityPro.analytics.repository.AnalyticsRepositoryImpl
import com.app.adTranquilityPro.analytics.repository.EmailDataRepository
import com.app.adTranquilityPro.analytics.usecase.GetWorldTimeMillisUseCase
import com.app.adTranquilityPro.app.db.AppDatabase
import com.app.adTranquilityPro.app.domain.usecases.GetCurrentPlanUseCase
import com.app.adTranquilityPro.app.ui.LocalNavHostController
import com.app.adTranquilityPro.app.ui.RootContract
import com.app.adTranquilityPro.common.ResourceProvider
import com.app.adTranquilityPro.presentation.home.HomeGraph
import com.app.adTranquilityPro.presentation.home.HomeGraphDestinations
import com.app.adTranquilityPro.presentation.root.RootNavGraph
import com.app.adTranquilityPro.settingsmain.ui.SettingsMainActivity
import com.app.adTranquilityPro.settingsmain.usecase.SendStripePlanUpdateEmailUseCase
import com.app.adTranquilityPro.subscriptions.SubscriptionsFixture
import com.app.adTranquilityPro.subscriptions.domain.GetPaddleSubscriptionUseCase
import com.app.adTranquilityPro.utils.AppMetadataProvider
import com.app.adTranquilityPro.vpn.domain.VpnStatsInteractor
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.compose.KoinContext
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

/** The Settings tab as the home graph shows it, on its real view model and the stand-in server. */
@OptIn(androidx.compose.ui.test.ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1200dp")
class SettingsTabTest {
    @get:Rule
    val compose = createComposeRule(Dispatchers.Main)
    private val f = SubscriptionsFixture()
    /**
     * allowMainThreadQueries lets DAO calls run on the main thread, which Room otherwise rejects.
     * The database is closed in stop.
     */
    private val db = Room.inMemoryDatabaseBuilder(f.context, AppDatabase::class.java).allowMainThreadQueries().build()
    /**
     * The empty handler swallows uncaught failures from coroutines the analytics interactor
     * launches here, so they do not reach the test thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + CoroutineExceptionHandler { _, _ -> })
    private val email = "buyer@example.com"
    /**
     * Filled by the two extra destinations, so a test can tell whether a click navigated and
     * where.
     */
    private val opened = mutableListOf<String>()

    @After
    fun stop() {
        stopKoin()
        scope.cancel()
        f.server.stop()
        db.close()
    }

    /**
     * Each poll first runs everything queued on the main looper, then checks done, for up to ten
     * seconds.
     */
    private fun until(done: () -> Boolean) =
        compose.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); done() }

    private fun shown(text: String) = until { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Calls startKoin, so it must run once per test. stop undoes it.
     */
    private fun showSettings() {
        f.appData.setEmail(email)
        // WorldTimeApi is built directly on f.server's base URL with Gson conversion, instead of
        // through f.provider.
        val worldTime = Retrofit.Builder().baseUrl(f.server.baseUrl())
            .addConverterFactory(GsonConverterFactory.create()).build().create(WorldTimeApi::class.java)
        val analytics = AnalyticsEventTrackerInteractor(
            scope, emptyList(), VpnStatsInteractor(db.vpnStatsDao()),
            GetWorldTimeMillisUseCase(Dispatchers.IO, AnalyticsRepositoryImpl(worldTime)), f.appData,
            AppMetadataProvider(f.context as android.app.Application),
        )
        val sendEmail = SendStripePlanUpdateEmailUseCase(Dispatchers.IO, EmailDataRepository(f.provider.create(EmailDataApi::class.java)), f.appData)
        startKoin {
            androidContext(f.context)
            modules(module {
                viewModel {
                    SettingsViewModel(
                        ResourceProvider(f.context), f.appData, f.interactor, sendEmail, analytics,
                        GetCurrentPlanUseCase(f.interactor), GetPaddleSubscriptionUseCase(f.interactor),
                    )
                }
            })
        }
        compose.setContent {
            val navController = rememberNavController()
            KoinContext {
                CompositionLocalProvider(LocalNavHostController provides navController) {
                    // The graph starts on "home", where HomeGraph is told to open Settings. Only
                    // the two typed routes these tests watch are registered.
                    NavHost(navController, startDestination = "home") {
                        composable("home") {
                            HomeGraph(navController, {}, RootContract.UiState(startHomeDestination = HomeGraphDestinations.Settings))
                        }
                        composable<RootNavGraph.PlanDetailsScreen> { opened += "plan details" }
                        composable<RootNavGraph.UpdateSubscriptionScreen> { opened += "plans" }
                    }
                }
            }
        }
        // The email is on screen once the view model has loaded the user.
        shown(email)
    }

    @Test
    fun withoutAPlanTheRowsDetailsVersionAndTheStripeDeleteVariantWork() {
        showSettings()
        shown("Privacy Shield")
        compose.onNodeWithText("No subscription").assertExists()
        val started = shadowOf(f.context as android.app.Application)
        // Four clicks on the version row start no activity. nextStartedActivity removes and
        // returns the oldest recorded intent, so null here proves nothing was started, and the
        // fifth click below starts SettingsMainActivity.
        repeat(4) { compose.onNodeWithText("Version 2.0.4").performScrollTo().performClick() }
        assertEquals(null, started.nextStartedActivity)
        compose.onNodeWithText("Version 2.0.4").performClick()
        assertEquals(SettingsMainActivity::class.java.name, started.nextStartedActivity.component?.className)
        compose.onNodeWithText("Delete account").performScrollTo().performClick()
        // Without a plan, the delete dialog offers Yes, delete and No. Choosing No closes it so
        // the details row can be clicked.
        shown("Yes, delete")
        compose.onNodeWithText("No").performClick()
        compose.onNodeWithText("Subscription details").performClick()
        until { "plan details" in opened }
    }

    @Test
    fun aStripePlanHolderGetsThePlanUpdateEmailThePaymentPageAndTheDeleteDialog() = runBlocking<Unit> {
        // The plan is granted and both interactor checks run before showSettings, so the view
        // model starts with the plan already known. getOrThrow fails the test if the check fails.
        f.server.grantPlan(email, "stripe", "ss-monthly-2025", Instant.now().plus(30, ChronoUnit.DAYS))
        f.interactor.hasActiveSubscription(email, getPlans = {}).getOrThrow()
        f.interactor.checkAllActivePlans()
        showSettings()
        shown("Spam Shield")
        compose.onNodeWithText("Add payment method").performClick()
        // Add payment method starts an ACTION_VIEW intent.
        until { shadowOf(f.context as android.app.Application).nextStartedActivity?.action == Intent.ACTION_VIEW }
        compose.onNodeWithText("Manage subscription").performClick()
        shown("Subscription update requested")
        // Manage subscription only shows the update-requested notice, and neither extra route is
        // opened.
        assertEquals(emptyList<String>(), opened)
        compose.onNodeWithText("OK").performClick()
        compose.onNodeWithText("Delete account").performScrollTo().performClick()
        // With a plan, the delete dialog shows different text from the no-plan case.
        shown("Proceed with deletion")
    }
}
