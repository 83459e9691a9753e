/*
 * Tests that the app's root navigation host opens the right screen for each start state, deep
 * link, side effect and route. The init block starts Koin with one module that builds every
 * screen's view model by hand from the fixture's parts, so each screen resolved during composition
 * gets a real instance joined to the same shared objects. Some tests launch MainActivityNew
 * through ActivityScenario. Others use showHost to compose RootNavHost directly and then drive it
 * with its NavHostController or a side-effect flow. tearDown cancels the extra scope and the kept
 * view models, waits for their jobs to complete, and only then stops the fixture and Koin.
 */
package com.app.adTranquilityPro.presentation.root

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.app.adTranquilityPro.auth.api.AuthApi
import com.app.adTranquilityPro.auth.domain.SetAppsFlyerIdUseCase
import com.app.adTranquilityPro.auth.repository.AuthRepositoryImpl
import com.app.adTranquilityPro.presentation.subscription.PurchaseSubscriptionViewModel
import com.app.adTranquilityPro.presentation.subscription.retain.RetainSubscriptionViewModel
import com.app.adTranquilityPro.presentation.subscription.update.UpdateSubscriptionViewModel
import com.appsflyer.AppsFlyerLib
import androidx.activity.ComponentActivity
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import androidx.lifecycle.SavedStateHandle
import com.app.adTranquilityPro.analytics.api.EmailDataApi
import com.app.adTranquilityPro.analytics.domain.EmailDataInteractor
import com.app.adTranquilityPro.analytics.repository.EmailDataRepository
import com.app.adTranquilityPro.billing.domain.CancelGPSSubscriptionUseCase
import com.app.adTranquilityPro.billing.domain.CancelPaddleSubscriptionUseCase
import com.app.adTranquilityPro.billing.domain.CancelStripeSubscriptionUseCase
import com.app.adTranquilityPro.billing.domain.CompleteGpsFlowUseCase
import com.app.adTranquilityPro.presentation.accountdeletion.AccountDeletionViewModel
import com.app.adTranquilityPro.presentation.blockedspam.BlockedSpamViewModel
import com.app.adTranquilityPro.presentation.cancelrefund.CancelRefundViewModel
import com.app.adTranquilityPro.presentation.cancelu441onfirmation.CancelConfirmationViewModel
import com.app.adTranquilityPro.presentation.spamshield.SpamShieldSettingsViewModel
import com.app.adTranquilityPro.settingsmain.usecase.SendRetainOfferOnEmailUseCase
import com.app.adTranquilityPro.subscriptions.domain.GetAndroidSubscriptionUseCase
import com.app.adTranquilityPro.presentation.privacyshield.ChangeVpnLocationViewModel
import com.app.adTranquilityPro.presentation.privacyshield.PrivacyShieldViewModel
import com.app.adTranquilityPro.presentation.whitelist.WhitelistViewModel
import com.app.adTranquilityPro.presentation.whitelist.addwebsite.AddWhitelistViewModel
import com.app.adTranquilityPro.settingsmain.repository.WhitelistWebsiteRepositoryImpl
import com.app.adTranquilityPro.presentation.contactus.ContactUsViewModel
import com.app.adTranquilityPro.presentation.lastchanceoffer.LastChanceOfferViewModel
import com.app.adTranquilityPro.presentation.refund.RefundViewModel
import com.app.adTranquilityPro.presentation.report.ReportViewModel
import com.app.adTranquilityPro.presentation.review.InternalReviewViewModel
import com.app.adTranquilityPro.presentation.subscription.SubsFixture
import com.app.adTranquilityPro.presentation.subscriptioncancellation.SubscriptionCancellationViewModel
import com.app.adTranquilityPro.settingsmain.usecase.AuthorizeAccountDeletionUseCase
import com.app.adTranquilityPro.subscriptions.domain.BuyPlanUseCase
import com.app.adTranquilityPro.subscriptions.domain.EstimateProrationModeUseCase
import com.app.adTranquilityPro.subscriptions.domain.GetPanForCancelAndRefundUseCase
import com.app.adTranquilityPro.subscriptions.domain.GetPlansUseCase
import com.app.adTranquilityPro.subscriptions.domain.GetStripeSubscriptionUseCase
import androidx.test.core.app.ActivityScenario
import com.app.AdTranquilityPro.R
import com.app.adTranquilityPro.app.db.AppSharedPreferences
import com.app.adTranquilityPro.app.domain.FeaturesInteractor
import com.app.adTranquilityPro.app.gateway.NetworkGateway
import com.app.adTranquilityPro.app.ui.LocalNavHostController
import com.app.adTranquilityPro.app.ui.MainActivityNew
import com.app.adTranquilityPro.app.ui.RootContract
import com.app.adTranquilityPro.app.ui.RootViewModel
import com.app.adTranquilityPro.common.PermissionCheckerImpl
import com.app.adTranquilityPro.common.ResourceProvider
import com.app.adTranquilityPro.notificationblocker.domain.BlockerStateServiceStarter
import com.app.adTranquilityPro.notificationblocker.domain.NotificationsConverter
import com.app.adTranquilityPro.notificationblocker.domain.NotificationsInteractor
import com.app.adTranquilityPro.notificationblocker.repository.NotificationsRepository
import com.app.adTranquilityPro.onboarding.api.VideoTutorialApi
import com.app.adTranquilityPro.onboarding.repository.VideoTutorialRepositoryImpl
import com.app.adTranquilityPro.onboarding.ui.authorization.AuthScreenViewModel
import com.app.adTranquilityPro.onboarding.ui.instructions.VideoTutorialViewModel
import com.app.adTranquilityPro.onboarding.ui.permissions.PermissionScreenViewModel
import com.app.adTranquilityPro.onboarding.usecase.SendGuideUseCase
import com.app.adTranquilityPro.presentation.userplan.UserPlanDetailsViewModel
import com.app.adTranquilityPro.pushmessages.api.PushTokenApi
import com.app.adTranquilityPro.pushmessages.domain.PushMessagesInteractor
import com.app.adTranquilityPro.pushmessages.repository.PushTokenRepository
import com.app.adTranquilityPro.settingsmain.api.SettingsApi
import com.app.adTranquilityPro.settingsmain.repository.SettingsRepositoryImpl
import com.app.adTranquilityPro.settingsmain.usecase.RequestAccountDeletionUseCase
import com.app.adTranquilityPro.subscriptions.domain.SubscriptionStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.emptyFlow
import android.net.ConnectivityManager
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.app.adTranquilityPro.presentation.home.HomeViewModel
import com.app.adTranquilityPro.presentation.nointernet.MyConnectivityManager
import com.app.adTranquilityPro.presentation.support.SupportViewModel
import com.app.adTranquilityPro.vpn.service.ExceededConnectServiceStarter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import org.junit.After
import org.robolectric.Shadows.shadowOf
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
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.performTextInput
import java.time.Instant
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.job
import android.os.Looper
import java.time.Duration
import kotlinx.coroutines.runBlocking
import java.time.temporal.ChronoUnit

/** The root host with the real view models, joined as the app's graph joins them, against the stand-in server. */
@OptIn(androidx.compose.ui.test.ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class RootHostTest {
    /**
     * The launch tests rely on this rule's node queries finding text in the activity that
     * ActivityScenario starts, not only in content set through showHost.
     */
    @get:Rule
    // Side effects are collected on the main thread, as the app's composition does.
    val compose = createAndroidComposeRule<ComponentActivity>(Dispatchers.Main)

    private val s = SubsFixture()
    /**
     * The context, database, analytics and billing parts used below all come from s and f, so the
     * view models, the tests and tearDown act on the same objects.
     */
    private val f = s.f
    private val context: Context = f.context
    private val analytics = s.analytics
    /**
     * One email interactor is shared by the contact us, report and review view models. Each API in
     * this file is created through f.provider.
     */
    private val emails = EmailDataInteractor(EmailDataRepository(f.provider.create(EmailDataApi::class.java)))

    /**
     * Assigned each time Koin builds a PurchaseSubscriptionViewModel, so the deep link test can
     * read the instance the screen actually uses. It stays null if that screen is never shown.
     */
    private var purchase: PurchaseSubscriptionViewModel? = null
    /**
     * Only MyConnectivityManager inside HomeViewModel runs on this scope. With SupervisorJob, one
     * failing child does not cancel the others. tearDown cancels the scope before anything else.
     */
    private val scope = CoroutineScope(SupervisorJob())

    /**
     * JUnit makes a new instance for each test method, so Koin is started once per test here and
     * stopped in tearDown. A second startKoin without that stop throws.
     */
    init {
        val checker = PermissionCheckerImpl(context)
        // One NotificationsInteractor is passed to the root, home, blocked spam, spam shield and
        // cancel confirmation view models, so they all read and write the same notifications
        // database.
        val notifications = NotificationsInteractor(NotificationsRepository(s.db.notificationsDao(), NotificationsConverter(), f.appData))
        startKoin {
            androidContext(context)
            modules(module {
                // These singles let any code that resolves these types through Koin get the same
                // instances the factories below pass in directly.
                single { f.workManager }
                single { f.vpn }
                single { f.settings }
                // Each viewModel entry is a factory: Koin builds a new instance whenever a
                // ViewModelStoreOwner asks for one, and the owner keeps it. Every repository and
                // use case written inside a factory is therefore made anew per view model.
                viewModel {
                    RootViewModel(
                        f.interactor, f.appData,
                        notifications,
                        f.settings, f.vpn,
                        PushMessagesInteractor(PushTokenRepository(f.provider.create(PushTokenApi::class.java)), f.appData),
                        BlockerStateServiceStarter(context, checker), checker, FeaturesInteractor(f.appData), analytics,
                        RequestAccountDeletionUseCase(Dispatchers.IO, SettingsRepositoryImpl(AppSharedPreferences(context), f.provider.create(SettingsApi::class.java))),
                    )
                }
                // The purchase, update, retain, cancel confirmation and last chance offer view
                // models each get their own GetPlansUseCase, BuyPlanUseCase and
                // CompleteGpsFlowUseCase. All of these are built on the same f.billingClient and
                // f.interactor, so plans and purchases agree across screens.
                viewModel {
                    // The also block stores the instance in purchase before Koin returns it.
                    PurchaseSubscriptionViewModel(
                        get(), GetPlansUseCase(f.billingClient),
                        BuyPlanUseCase(f.billingClient, f.interactor, f.appData, EstimateProrationModeUseCase(f.interactor)), f.interactor,
                        analytics, f.appData, NetworkGateway(context), CompleteGpsFlowUseCase(f.billingRepository, f.billingClient), s.appsFlyer,
                        SetAppsFlyerIdUseCase(AuthRepositoryImpl(context, f.provider.create(AuthApi::class.java), AppsFlyerLib.getInstance())),
                    ).also { purchase = it }
                }
                // Built like the purchase view model but without a NetworkGateway. Nothing keeps a
                // reference to it.
                viewModel {
                    UpdateSubscriptionViewModel(
                        get(), GetPlansUseCase(f.billingClient),
                        BuyPlanUseCase(f.billingClient, f.interactor, f.appData, EstimateProrationModeUseCase(f.interactor)), f.interactor,
                        analytics, f.appData, CompleteGpsFlowUseCase(f.billingRepository, f.billingClient), s.appsFlyer,
                        SetAppsFlyerIdUseCase(AuthRepositoryImpl(context, f.provider.create(AuthApi::class.java), AppsFlyerLib.getInstance())),
                    )
                }
                // Takes exactly the same arguments as UpdateSubscriptionViewModel.
                viewModel {
                    RetainSubscriptionViewModel(
                        get(), GetPlansUseCase(f.billingClient),
                        BuyPlanUseCase(f.billingClient, f.interactor, f.appData, EstimateProrationModeUseCase(f.interactor)), f.interactor,
                        analytics, f.appData, CompleteGpsFlowUseCase(f.billingRepository, f.billingClient), s.appsFlyer,
                        SetAppsFlyerIdUseCase(AuthRepositoryImpl(context, f.provider.create(AuthApi::class.java), AppsFlyerLib.getInstance())),
                    )
                }
                viewModel { AuthScreenViewModel(NetworkGateway(context), f.appData, f.interactor, analytics, ResourceProvider(context)) }
                viewModel {
                    VideoTutorialViewModel(analytics, f.interactor,
                        SendGuideUseCase(Dispatchers.IO, VideoTutorialRepositoryImpl(f.provider.create(VideoTutorialApi::class.java))), f.appData)
                }
                viewModel { PermissionScreenViewModel(f.interactor, f.appData, checker, analytics) }
                viewModel { UserPlanDetailsViewModel(s.userPlans) }
                viewModel {
                    // kept() records it for tearDown, because it reads the blocked notifications.
                    // Its MyConnectivityManager runs on the test's scope rather than its own
                    // viewModelScope.
                    HomeViewModel(f.interactor, f.appData, f.settings, f.vpn, MyConnectivityManager(context, scope), notifications,
                        BlockerStateServiceStarter(context, checker), analytics, FeaturesInteractor(f.appData), checker, ExceededConnectServiceStarter(context)).kept()
                }
                viewModel { SupportViewModel(f.appData, f.interactor, analytics) }
                viewModel { PrivacyShieldViewModel(f.vpn, f.interactor, f.appData, f.settings, analytics, FeaturesInteractor(f.appData)) }
                viewModel { ChangeVpnLocationViewModel(f.vpn, f.appData, analytics) }
                // Kept for tearDown like HomeViewModel, because it also queries the shared
                // notifications.
                viewModel { BlockedSpamViewModel(notifications, s.resources, analytics).kept() }
                viewModel { WhitelistViewModel(WhitelistWebsiteRepositoryImpl(s.db.whitelistWebsiteDao()), analytics) }
                // Whitelist, add whitelist and spam shield each get a new
                // WhitelistWebsiteRepositoryImpl, all on the same DAO, so a site added on one
                // screen is seen by the others.
                viewModel {
                    SpamShieldSettingsViewModel(WhitelistWebsiteRepositoryImpl(s.db.whitelistWebsiteDao()), f.appData, notifications,
                        FeaturesInteractor(f.appData), checker, analytics).kept()
                }
                viewModel {
                    // SendRetainOfferOnEmailUseCase gets its own EmailDataRepository here instead
                    // of sharing the emails interactor.
                    CancelRefundViewModel(
                        s.userPlans, GetPlansUseCase(f.billingClient), GetAndroidSubscriptionUseCase(f.interactor),
                        GetStripeSubscriptionUseCase(f.interactor), s.paddle,
                        SendRetainOfferOnEmailUseCase(Dispatchers.IO, EmailDataRepository(f.provider.create(EmailDataApi::class.java))),
                        f.interactor, analytics, f.appData,
                    )
                }
                viewModel { AddWhitelistViewModel(WhitelistWebsiteRepositoryImpl(s.db.whitelistWebsiteDao())) }
                viewModel { ContactUsViewModel(f.appData, emails, analytics) }
                viewModel { ReportViewModel(f.appData, emails, s.resources, analytics) }
                viewModel { InternalReviewViewModel(get(), f.appData, emails, s.resources, analytics) }
                viewModel { SubscriptionCancellationViewModel(GetPanForCancelAndRefundUseCase(s.userPlans, f.interactor)) }
                // Kept for tearDown because it takes the notifications interactor.
                viewModel {
                    CancelConfirmationViewModel(
                        get(), f.appData, notifications, s.userPlans, GetPlansUseCase(f.billingClient),
                        BuyPlanUseCase(f.billingClient, f.interactor, f.appData, EstimateProrationModeUseCase(f.interactor)), f.interactor,
                        CompleteGpsFlowUseCase(f.billingRepository, f.billingClient),
                        SetAppsFlyerIdUseCase(AuthRepositoryImpl(context, f.provider.create(AuthApi::class.java), AppsFlyerLib.getInstance())),
                        analytics, s.appsFlyer,
                    ).kept()
                }
                viewModel {
                    // This repository uses f.appData's preferences, while the root view model's
                    // RequestAccountDeletionUseCase gets a new AppSharedPreferences(context).
                    val settings = SettingsRepositoryImpl(f.appData.appSharedPreferences, f.provider.create(SettingsApi::class.java))
                    AccountDeletionViewModel(f.appData, AuthorizeAccountDeletionUseCase(Dispatchers.IO, settings), f.interactor, s.userPlans, analytics)
                }
                viewModel {
                    // Takes the three cancel use cases side by side, plus the use case that picks
                    // the plan to cancel. Only this view model and CancelRefundViewModel take
                    // s.paddle.
                    RefundViewModel(
                        s.resources, GetStripeSubscriptionUseCase(f.interactor), s.paddle,
                        CancelGPSSubscriptionUseCase(f.appData, f.billingClient, f.billingRepository, f.interactor, s.appsFlyer),
                        CancelStripeSubscriptionUseCase(f.billingRepository), CancelPaddleSubscriptionUseCase(f.billingRepository, s.appsFlyer),
                        GetPanForCancelAndRefundUseCase(s.userPlans, f.interactor), f.interactor, s.userPlans, analytics,
                    )
                }
                viewModel {
                    LastChanceOfferViewModel(
                        get(), analytics, f.interactor, GetPlansUseCase(f.billingClient),
                        BuyPlanUseCase(f.billingClient, f.interactor, f.appData, EstimateProrationModeUseCase(f.interactor)),
                        s.appsFlyer, CompleteGpsFlowUseCase(f.billingRepository, f.billingClient), f.appData,
                    )
                }
            })
        }
    }

    /** The view models that query the blocked notifications: their queries end before the database closes. */
    private val queryingViewModels = mutableListOf<ViewModel>()
    /**
     * Adds the receiver to queryingViewModels and returns it unchanged, so it can end a factory
     * expression. A view model built twice is listed twice, and cancelling an already-cancelled
     * job again does no harm.
     */
    private fun <T : ViewModel> T.kept() = also { queryingViewModels += it }

    /**
     * The order matters: the scope and the kept jobs end first, the fixture stops next, and Koin
     * stops last.
     */
    @After
    fun tearDown() {
        scope.cancel()
        // Cancelling only asks a job to stop, and its remaining work runs on the main looper. So
        // map first cancels every job, then forEach idles the looper until each job in turn
        // reports completed.
        queryingViewModels.map { it.viewModelScope.coroutineContext.job.apply { cancel() } }
            .forEach { while (!it.isCompleted) shadowOf(Looper.getMainLooper()).idle() }
        // Reached only after every kept job has completed.
        s.stop()
        // Stopped last so no factory is asked for a view model after its definitions are gone. The
        // next test's init starts Koin again.
        stopKoin()
    }

    /**
     * Polls for up to ten seconds for any node whose text contains the resource string. substring
     * = true also matches it inside longer text, and a timeout fails the test.
     */
    private fun waitForText(res: Int) = compose.waitUntil(10_000) {
        compose.onAllNodesWithText(context.getString(res), substring = true).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun aNewUserLandsOnSignIn() {
        // With no email set, the activity starts on sign in. use closes the scenario when the
        // block ends, even if the wait throws.
        ActivityScenario.launch(MainActivityNew::class.java).use { waitForText(R.string.auth_cta_get_started) }
    }

    @Test
    fun aSignedInUserWithTheSpamPlanAndNotificationsOffStartsOnPermissions() {
        // These three values are set before launch because the start screen is chosen from them
        // when the activity starts. Together they lead to the permission screen instead of sign
        // in.
        f.appData.setEmail("paid@example.com")
        f.preferences.isUserSubscriptionActive = true
        f.preferences.spamPlanInfo = SubscriptionStatus.Active(false, null)
        ActivityScenario.launch(MainActivityNew::class.java).use { waitForText(R.string.permission_header) }
    }

    @Test
    fun aPlansDeepLinkOpensThePurchaseScreenWithItsEmail() {
        // Loads one product for the billing client, so the purchase screen has a plan to show.
        s.products(listOf("2025.pro", "ss-ps-monthly-2025", 9_990_000L, "P1M"))
        // The email travels in the query string. The URI is passed as the launch intent's data.
        val link = Uri.parse("https://deeplinks.example/adtranquility-inapp-purchase?email=link@example.com")
        ActivityScenario.launch<MainActivityNew>(Intent(context, MainActivityNew::class.java).setData(link)).use {
            // The Monthly label shows that the purchase screen has loaded its plan.
            compose.waitUntil(10_000) { compose.onAllNodesWithText("Monthly").fetchSemanticsNodes().isNotEmpty() }
            // The safe calls turn a missing view model or state into a mismatch against null, not
            // a crash.
            assertEquals("link@example.com", purchase?.state?.value?.deepLinkEmail)
        }
    }

    @Test
    fun aSignedInUsersSentContactUsShowsTheFeedbackPopupWithTheirEmail() {
        val email = "tabs.user@example.com"
        // The expiry is thirty days ahead, so the plan is still current whenever the app checks it
        // during the test.
        f.server.grantPlan(email, "stripe", "ss-monthly-2025", Instant.now().plus(30, ChronoUnit.DAYS))
        f.appData.setEmail(email)
        f.preferences.isUserSubscriptionActive = true
        ActivityScenario.launch(MainActivityNew::class.java).use {
            // The tab label appears only once the signed-in home screen is up, so the click waits
            // for it.
            waitForText(R.string.home_tab_support)
            compose.onNodeWithText(context.getString(R.string.home_tab_support)).performClick()
            waitForText(R.string.support_contact_us)
            compose.onNodeWithText(context.getString(R.string.support_contact_us)).performClick()
            // onNode below fails if more than one node has a set-text action, so the form must
            // show exactly one field.
            compose.waitUntil(10_000) { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
            // Types a 60-character message into that field.
            compose.onNode(hasSetTextAction()).performTextInput("x".repeat(60))
            compose.onNodeWithText("Send message").performClick()
            // The popup shows after its effect's delay on the main thread: the clock moves on.
            compose.waitUntil(10_000) {
                // Each poll moves the main looper's clock forward 100 ms and runs whatever falls
                // due. A delay of, say, 2 s is therefore passed after 20 polls, whatever the wall
                // clock does.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                // The expected text is the resource formatted with the email, so the check covers
                // both the message and the user it names.
                compose.onAllNodesWithText(context.getString(R.string.support_popup_feedback_submitted_message, email))
                    .fetchSemanticsNodes().isNotEmpty()
            }
        }
    }

    /**
     * Composes RootNavHost in the rule's activity with a default UiState, an empty event lambda
     * and the given side-effect flow. The controller is provided through LocalNavHostController
     * and also returned, so tests can navigate it. KoinContext makes the started Koin visible to
     * the composition.
     */
    private fun showHost(effects: Flow<RootContract.SideEffect> = emptyFlow()): NavHostController {
        // lateinit because the controller can only be made inside the composition, where it is
        // assigned during the first composition.
        lateinit var nav: NavHostController
        compose.setContent {
            nav = rememberNavController()
            KoinContext {
                CompositionLocalProvider(LocalNavHostController provides nav) {
                    RootNavHost(RootContract.UiState(), {}, effects)
                }
            }
        }
        // Waiting for the sign-in text proves the host started on its default screen, and it also
        // ensures nav is assigned before it is returned.
        waitForText(R.string.auth_cta_get_started)
        return nav
    }

    @Test
    fun aLowRatingOpensTheReviewScreenWithThatRating() {
        // Without replay, a value emitted while nobody collects is dropped. showHost returns only
        // once the host is on screen, and the one buffer slot lets tryEmit hand the value over
        // without suspending.
        val effects = MutableSharedFlow<RootContract.SideEffect>(extraBufferCapacity = 1)
        val nav = showHost(effects)
        effects.tryEmit(RootContract.SideEffect.NavigateToInternalAppReviewScreen(2))
        waitForText(R.string.rate_the_app)
        // The rating 2 travels as a route argument, read back from the top entry's arguments under
        // its key.
        assertEquals(2, nav.currentBackStackEntry?.arguments?.getInt("user_rating_extras_key"))
    }

    @Test
    fun accountDeletionOfflineShowsTheNoInternetDialog() {
        val nav = showHost()
        // Robolectric's shadow of the ConnectivityManager lets the test swap the active network.
        val system = context.getSystemService(ConnectivityManager::class.java)!!
        val connectivity = shadowOf(system)
        // The current network is saved so the finally block can put it back.
        val network = system.activeNetworkInfo
        // navigate must run on the UI thread.
        compose.runOnUiThread { nav.navigate(RootNavGraph.AccountDeletionScreen) }
        waitForText(R.string.account_deletion_cta_confirm)
        // The network is cut only after the screen is shown, so the screen opens normally and only
        // the confirm click meets no connection.
        connectivity.setActiveNetworkInfo(null)
        try {
            compose.onNodeWithText(context.getString(R.string.account_deletion_cta_confirm)).performClick()
            waitForText(R.string.no_internet_connection_dialog_title)
        } finally {
            // The network is restored even if the wait throws.
            connectivity.setActiveNetworkInfo(network)
        }
    }

    @Test
    fun theSubscriptionCancellationContinuesToTheCancellationForm() {
        val nav = showHost()
        compose.runOnUiThread { nav.navigate(RootNavGraph.SubscriptionCancellationScreen) }
        waitForText(R.string.subscription_cancellation_page_title)
        compose.onNodeWithText(context.getString(R.string.subscription_cancellation_cta_continue)).performClick()
        // The continue button leads to the screen titled with the refund title.
        waitForText(R.string.refund_title)
    }

    /**
     * runBlocking lets suspending setup run on the test thread. The explicit Unit type makes the
     * test method return Unit, as JUnit requires.
     */
    @Test
    fun theCancelAndRefundHubContinuesToCancelConfirmation() = runBlocking<Unit> {
        val email = "hub@example.com"
        f.signInWithPlan(email)
        val nav = showHost()
        compose.runOnUiThread { nav.navigate(RootNavGraph.CancelRefundScreen) }
        // The hub is ready once it shows the signed-in user's email.
        compose.waitUntil(10_000) { compose.onAllNodesWithText(email).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Continue to cancel").performClick()
        waitForText(R.string.cancel_confirmation_lose_block_title)
    }

    @Test
    fun eachRouteOpensItsScreenFromTheHost() {
        // One host is reused for every route. Each navigate pushes onto the same back stack, so
        // each screen opens on top of the ones before it. Routes with parameters use their
        // defaults, except LastChanceOfferScreen, which gets withinRefundPeriod = false.
        val nav = showHost()
        listOf(
            RootNavGraph.VideoTutorialScreen to R.string.video_tutorial_header,
            RootNavGraph.PermissionsScreen to R.string.permission_header,
            RootNavGraph.PlanDetailsScreen to R.string.profile_subscription_header,
            RootNavGraph.NetworkConnectionHelp to R.string.get_help_header,
            RootNavGraph.ContactUsScreen to R.string.contact_us_title,
            RootNavGraph.ReportScreen to R.string.report_an_issue_title,
            RootNavGraph.RefundScreen to R.string.refund_title,
            RootNavGraph.AccountDeletionScreen to R.string.account_deletion_header,
            RootNavGraph.InternalReviewScreen() to R.string.rate_the_app,
            RootNavGraph.SubscriptionCancellationScreen to R.string.subscription_cancellation_page_title,
            RootNavGraph.LastChanceOfferScreen(withinRefundPeriod = false) to R.string.last_chance_offer_title,
            RootNavGraph.PrivacyShieldScreen to R.string.privacy_shield_title,
            RootNavGraph.ChangeLocationScreen to R.string.change_vpn_location_header_title,
            RootNavGraph.WhitelistScreen to R.string.whitelist_title,
            RootNavGraph.AddWebsiteToWhitelistScreen to R.string.add_website_whitelist_title,
            RootNavGraph.BlockedSpamScreen to R.string.blocked_spam_main_header,
            RootNavGraph.SpamShieldScreen to R.string.spam_shield_settings_toggle_label,
            RootNavGraph.CancelRefundScreen to R.string.cancel_and_refund_header,
            RootNavGraph.CancelConfirmationScreen() to R.string.cancel_confirmation_lose_block_title,
            RootNavGraph.UpdateSubscriptionScreen() to R.string.update_subscription_choose_billing_frequency,
            RootNavGraph.RetainSubscriptionScreen() to R.string.update_subscription_redeem_header,
        ).forEach { (route, header) ->
            compose.runOnUiThread { nav.navigate(route) }
            // A route that fails to show its header makes this wait time out and fail the test.
            waitForText(header)
        }
        compose.runOnUiThread { nav.navigate(RootNavGraph.Home) }
        // Home is recognised by the power icon's content description, not by a header string.
        compose.waitUntil(10_000) { compose.onAllNodesWithContentDescription("Power icon").fetchSemanticsNodes().isNotEmpty() }
    }
}
