package com.app.adTranquilityPro.presentation.root

import android.app.Application
import android.content.Context
import androidx.activity.ComponentActivity
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import androidx.room.Room
import androidx.test.core.app.ActivityScenario
import com.app.AdTranquilityPro.R
import com.app.adTranquilityPro.analytics.api.WorldTimeApi
import com.app.adTranquilityPro.analytics.domain.AnalyticsEventTrackerInteractor
import com.app.adTranquilityPro.analytics.repository.AnalyticsRepositoryImpl
import com.app.adTranquilityPro.analytics.usecase.GetWorldTimeMillisUseCase
import com.app.adTranquilityPro.app.db.AppDatabase
import com.app.adTranquilityPro.app.db.AppSharedPreferences
import com.app.adTranquilityPro.app.domain.FeaturesInteractor
import com.app.adTranquilityPro.app.domain.usecases.GetUserPlansUseCase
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
import com.app.adTranquilityPro.subscriptions.SubscriptionsFixture
import com.app.adTranquilityPro.subscriptions.domain.GetPaddleSubscriptionUseCase
import com.app.adTranquilityPro.subscriptions.domain.SubscriptionStatus
import com.app.adTranquilityPro.utils.AppMetadataProvider
import com.app.adTranquilityPro.vpn.domain.VpnStatsInteractor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.emptyFlow
import org.junit.After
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

/** The root host with the real view models, joined as the app's graph joins them, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class RootHostTest {
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    private val f = SubscriptionsFixture()
    private val context: Context = f.context
    private val db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).build()
    // Analytics is not looked at here: its scope is cancelled, so no event is built.
    private val analytics = AnalyticsEventTrackerInteractor(
        CoroutineScope(Job().apply { cancel() }), emptyList(), VpnStatsInteractor(db.vpnStatsDao()),
        GetWorldTimeMillisUseCase(Dispatchers.IO, AnalyticsRepositoryImpl(f.provider.create(WorldTimeApi::class.java))),
        f.appData, AppMetadataProvider(context as Application),
    )

    init {
        val checker = PermissionCheckerImpl(context)
        startKoin {
            androidContext(context)
            modules(module {
                single { f.workManager }
                single { f.vpn }
                single { f.settings }
                viewModel {
                    RootViewModel(
                        f.interactor, f.appData,
                        NotificationsInteractor(NotificationsRepository(db.notificationsDao(), NotificationsConverter(), f.appData)),
                        f.settings, f.vpn,
                        PushMessagesInteractor(PushTokenRepository(f.provider.create(PushTokenApi::class.java)), f.appData),
                        BlockerStateServiceStarter(context, checker), checker, FeaturesInteractor(f.appData), analytics,
                        RequestAccountDeletionUseCase(Dispatchers.IO, SettingsRepositoryImpl(AppSharedPreferences(context), f.provider.create(SettingsApi::class.java))),
                    )
                }
                viewModel { AuthScreenViewModel(NetworkGateway(context), f.appData, f.interactor, analytics, ResourceProvider(context)) }
                viewModel {
                    VideoTutorialViewModel(analytics, f.interactor,
                        SendGuideUseCase(Dispatchers.IO, VideoTutorialRepositoryImpl(f.provider.create(VideoTutorialApi::class.java))), f.appData)
                }
                viewModel { PermissionScreenViewModel(f.interactor, f.appData, checker, analytics) }
                viewModel { UserPlanDetailsViewModel(GetUserPlansUseCase(f.appData, f.interactor, ResourceProvider(context), GetPaddleSubscriptionUseCase(f.interactor))) }
            })
        }
    }

    @After
    fun tearDown() {
        db.close()
        f.server.stop()
        stopKoin()
    }

    private fun waitForText(res: Int) = compose.waitUntil(10_000) {
        compose.onAllNodesWithText(context.getString(res), substring = true).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun aNewUserLandsOnSignIn() {
        ActivityScenario.launch(MainActivityNew::class.java).use { waitForText(R.string.auth_cta_get_started) }
    }

    @Test
    fun aSignedInUserWithTheSpamPlanAndNotificationsOffStartsOnPermissions() {
        f.appData.setEmail("paid@example.com")
        f.preferences.isUserSubscriptionActive = true
        f.preferences.spamPlanInfo = SubscriptionStatus.Active(false, null)
        ActivityScenario.launch(MainActivityNew::class.java).use { waitForText(R.string.permission_header) }
    }

    @Test
    fun eachRouteOpensItsScreenFromTheHost() {
        lateinit var nav: NavHostController
        compose.setContent {
            nav = rememberNavController()
            KoinContext {
                CompositionLocalProvider(LocalNavHostController provides nav) {
                    RootNavHost(RootContract.UiState(), {}, emptyFlow())
                }
            }
        }
        waitForText(R.string.auth_cta_get_started)
        listOf(
            RootNavGraph.VideoTutorialScreen to R.string.video_tutorial_header,
            RootNavGraph.PermissionsScreen to R.string.permission_header,
            RootNavGraph.PlanDetailsScreen to R.string.profile_subscription_header,
            RootNavGraph.NetworkConnectionHelp to R.string.get_help_header,
        ).forEach { (route, header) ->
            compose.runOnUiThread { nav.navigate(route) }
            waitForText(header)
        }
    }
}
