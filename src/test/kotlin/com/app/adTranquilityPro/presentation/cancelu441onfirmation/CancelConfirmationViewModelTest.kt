/*
 * Checks the cancel confirmation view model and screen for a user with a granted plan. It covers
 * what is shown as kept (blocked notifications, VPN time, plan flags), the discount offer, and
 * accepting the offer without any purchase being verified. View models come from one factory that
 * wires a real notifications interactor on the fixture's database, the billing use cases and the
 * fixture's server. The factory records each instance so teardown can cancel its scope before the
 * database closes. Koin is started inside each test with only a Context binding.
 */
package com.app.adTranquilityPro.presentation.cancelu441onfirmation

import android.content.Context
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.app.adTranquilityPro.auth.api.AuthApi
import com.app.adTranquilityPro.auth.domain.SetAppsFlyerIdUseCase
import com.app.adTranquilityPro.auth.repository.AuthRepositoryImpl
import com.app.adTranquilityPro.billing.domain.CompleteGpsFlowUseCase
import com.app.adTranquilityPro.notificationblocker.domain.Notification
import com.app.adTranquilityPro.notificationblocker.domain.NotificationsConverter
import com.app.adTranquilityPro.notificationblocker.domain.NotificationsInteractor
import com.app.adTranquilityPro.notificationblocker.repository.NotificationsRepository
import com.app.adTranquilityPro.presentation.subscription.SubsFixture
import com.app.adTranquilityPro.presentation.subscription.update.DeepLinkType
import com.app.adTranquilityPro.subscriptions.domain.BuyPlanUseCase
import com.app.adTranquilityPro.subscriptions.domain.EstimateProrationModeUseCase
import com.app.adTranquilityPro.subscriptions.domain.GetPlansUseCase
import com.appsflyer.AppsFlyerLib
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Instant
import java.time.temporal.ChronoUnit

@RunWith(RobolectricTestRunner::class)
class CancelConfirmationViewModelTest {
    @get:Rule
    val compose = createComposeRule()
    private val s = SubsFixture()
    private val f = s.f

    /**
     * Every view model the factory makes is kept here for the teardown below.
     */
    private val viewModels = mutableListOf<CancelConfirmationViewModel>()

    /**
     * All scopes are cancelled first. The main looper is then idled until each job completes,
     * because viewModelScope runs on the main dispatcher, which Robolectric drives through that
     * looper.
     */
    @After
    fun stop() {
        // Each view model's count query (begun when it is made) ends before the database closes.
        viewModels.map { it.viewModelScope.coroutineContext.job.apply { cancel() } }.forEach { while (!it.isCompleted) shadowOf(Looper.getMainLooper()).idle() }
        // Koin and then the fixtures are stopped only after the view model jobs are done.
        stopKoin()
        s.stop()
    }

    /**
     * Builds a view model with its own notifications interactor on the fixture's database.
     * isRetain is the only saved-state value that varies, and it decides the deep link type
     * checked in the first test.
     */
    private fun viewModel(isRetain: Boolean = false) = CancelConfirmationViewModel(
        SavedStateHandle(mapOf("deepLinkEmail" to "", "isRetain" to isRetain, "isUpgrade" to false)), f.appData,
        NotificationsInteractor(NotificationsRepository(s.db.notificationsDao(), NotificationsConverter(), f.appData)), s.userPlans,
        GetPlansUseCase(f.billingClient), BuyPlanUseCase(f.billingClient, f.interactor, f.appData, EstimateProrationModeUseCase(f.interactor)),
        f.interactor, CompleteGpsFlowUseCase(f.billingRepository, f.billingClient),
        SetAppsFlyerIdUseCase(AuthRepositoryImpl(f.context, f.provider.create(AuthApi::class.java), AppsFlyerLib.getInstance())),
        s.analytics, s.appsFlyer,
    ).also { viewModels += it }

    @Test
    fun showsWhatIsKeptThenTheOfferWhoseBuyEndsUnpaid() = runBlocking<Unit> {
        startKoin { modules(module { single<Context> { f.context } }) }
        val email = "keeper@example.com"
        f.appData.setEmail(email)
        // The server grants the address a stripe plan that runs for thirty days from now.
        f.server.grantPlan(email, "stripe", "ss-monthly-2025", Instant.now().plus(30, ChronoUnit.DAYS))
        // getOrThrow fails the test at once if the subscription check returns a failure.
        f.interactor.hasActiveSubscription(email, getPlans = {}).getOrThrow()
        // 2 * 3600 = 7200 is stored as the connected time, which the state must show as "> 2
        // hours". commit writes it synchronously.
        f.appData.appSharedPreferences.preferences.edit().putLong("vpn_connected_time", 2 * 3600L).commit()

        val notifications = NotificationsInteractor(NotificationsRepository(s.db.notificationsDao(), NotificationsConverter(), f.appData))
        // Two saved notifications should become a blocked count of 2.
        listOf(1L, 2L).forEach { notifications.saveNotification(Notification(0, "com.android.chrome", "t$it", "m", it, it, null)) }
        val viewModel = viewModel()
        // Both values arrive asynchronously after construction, so each is awaited before the
        // state is read once.
        f.await { viewModel.state.value.blockedNotificationsCount == 2L }
        f.await { viewModel.state.value.vpnConnectionTime.isNotEmpty() }
        val state = viewModel.state.value
        assertTrue(state.hasSS && !state.hasPS)
        assertEquals("> 2 hours", state.vpnConnectionTime)
        assertEquals("< 1 hour", state.blockedTime)
        assertEquals(DeepLinkType.NO_DEEP_LINK, state.deepLinkType)

        // Continue raises the discount offer and closing it clears the flag again, both checked
        // without waiting.
        viewModel.handleAction(CancelConfirmationContract.UiAction.OnContinueClick)
        assertTrue(viewModel.state.value.isOfferDiscount)
        viewModel.handleAction(CancelConfirmationContract.UiAction.OnCloseDiscountOfferScreen)
        assertTrue(!viewModel.state.value.isOfferDiscount)

        // The store is given a retain product before the offer is accepted.
        s.products(listOf("2025.pro.retain", "ss-ps-monthly-2025-retain", 7_990_000L, "P1M"))
        viewModel.handleAction(CancelConfirmationContract.UiAction.AcceptDiscountOffer)
        // This wait can end on either condition, possibly before loading starts. The pause and the
        // second wait then require loading to have finished.
        f.await { f.server.received("/api/v1/analytics").isNotEmpty() || !viewModel.state.value.isLoading }
        Thread.sleep(500)
        f.await { !viewModel.state.value.isLoading }
        // No purchase verification request reached the server, so the buy ended unpaid.
        assertTrue(f.server.received("/api/v1/in-app-payments/verify-purchases").isEmpty())
        // A second view model made with isRetain true must report the RETAIN deep link type at
        // once.
        assertEquals(DeepLinkType.RETAIN, viewModel(isRetain = true).state.value.deepLinkType)
    }

    @Test
    fun theScreenOpensTheOfferWhichCancelsAnywayOrTakesTheDiscount() {
        startKoin { modules(module { single<Context> { f.context } }) }
        val viewModel = viewModel()
        val went = mutableListOf<String>()
        compose.setContent {
            val state by viewModel.state.collectAsState()
            // The test reads the effects itself (the screen would toast the error off the main thread here).
            CancelConfirmationScreen(state, emptyFlow(), viewModel::handleAction, { went += "back" }, { went += "cancellation" },
                { _, _ -> went += "next" }, { went += "retained" }, { went += "email" }, { went += "problem" }, { went += "offline" })
        }
        // The screen opens on what the user would lose.
        compose.onNodeWithText("You will lose").assertExists()
        compose.onNodeWithText("Continue").performClick()
        compose.onNodeWithText("Stay with us and get 50% off").assertExists()
        compose.onNodeWithText("Cancel anyway").performClick()
        compose.onNodeWithText("You will lose").assertExists()
        // Cancel anyway returns to the first view and records only the cancellation callback.
        assertEquals(listOf("cancellation"), went)

        // Only a regular plan in the store: taking the offer ends in the error, nothing is bought.
        s.products(listOf("2025.pro", "ss-ps-monthly-2025", 9_990_000L, "P1M"))
        // The offer is opened again after the store has been given only the regular product.
        compose.onNodeWithText("Continue").performClick()
        compose.onNodeWithText("Accept offer").performClick()
        // The first effect is awaited for up to ten seconds. It must be the subscription error,
        // with no new navigation and no verification request.
        val effect = runBlocking { withTimeout(10_000) { viewModel.sideEffectFlow.first() } }
        assertEquals(CancelConfirmationContract.SideEffect.ShowSubscriptionError, effect)
        assertEquals(listOf("cancellation"), went)
        assertTrue(f.server.received("/api/v1/in-app-payments/verify-purchases").isEmpty())
    }
}
