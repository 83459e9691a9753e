/*
 * Tests the paywall view model directly, with the real billing client and the fixture's server: an
 * empty plan list, choosing a plan and buying it, and a deep-link email that already has a plan.
 * Each test builds the view model through `viewModel`, waits on its state through the fixture's
 * `await`, and reads the first side effect with a timeout. The default uncaught-exception handler
 * is saved at construction and restored in `stop`, because one test replaces it to collect
 * crashes.
 */
package com.app.adTranquilityPro.presentation.subscription

import androidx.lifecycle.SavedStateHandle
import com.app.adTranquilityPro.app.gateway.NetworkGateway
import com.app.adTranquilityPro.auth.domain.SetAppsFlyerIdUseCase
import com.app.adTranquilityPro.auth.repository.AuthRepositoryImpl
import com.app.adTranquilityPro.auth.api.AuthApi
import com.app.adTranquilityPro.billing.domain.CompleteGpsFlowUseCase
import com.app.adTranquilityPro.presentation.subscription.purchase.PurchaseSubscriptionContract.SideEffect
import com.app.adTranquilityPro.presentation.subscription.purchase.PurchaseSubscriptionContract.UiAction
import com.app.adTranquilityPro.subscriptions.domain.BuyPlanUseCase
import com.app.adTranquilityPro.subscriptions.domain.EstimateProrationModeUseCase
import com.app.adTranquilityPro.subscriptions.domain.GetPlansUseCase
import com.appsflyer.AppsFlyerLib
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.time.Instant
import java.time.temporal.ChronoUnit

/** The paywall's view model on the real billing client (no store here) and the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class PurchaseSubscriptionViewModelTest {
    private val s = SubsFixture()
    private val f = s.f
    /**
     * Exceptions that reach the default handler while the first test runs.
     */
    private val crashes = mutableListOf<Throwable>()
    /**
     * Saved before any test replaces it, so `stop` can put it back.
     */
    private val handler = Thread.getDefaultUncaughtExceptionHandler()

    @After
    fun stop() {
        // Restored before the fixture is stopped, so crashes during shutdown go to the normal
        // handler.
        Thread.setDefaultUncaughtExceptionHandler(handler)
        s.stop()
    }

    /**
     * The deep-link email goes into the saved state; the empty default means no deep link.
     */
    private fun viewModel(deepLinkEmail: String = "") = PurchaseSubscriptionViewModel(
        SavedStateHandle(mapOf("deepLinkEmail" to deepLinkEmail)), GetPlansUseCase(f.billingClient),
        BuyPlanUseCase(f.billingClient, f.interactor, f.appData, EstimateProrationModeUseCase(f.interactor)), f.interactor,
        s.analytics, f.appData, NetworkGateway(f.context), CompleteGpsFlowUseCase(f.billingRepository, f.billingClient), s.appsFlyer,
        SetAppsFlyerIdUseCase(AuthRepositoryImpl(f.context, f.provider.create(AuthApi::class.java), AppsFlyerLib.getInstance())),
    )

    @Test
    fun anEmptyPlanListShowsNoPlansAndABuyOnlyReportsTheError() = runBlocking {
        // Collects crashes from any thread, so a failure off the test thread shows up in the last
        // assertion instead of being lost.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes += e }
        // Only a retain product is offered, and no plan is built from it, as the empty-list
        // assertion below confirms.
        s.products(listOf("2025.pro.retain", "ss-ps-monthly-2025-retain", 7_990_000L, "P1M"))
        val viewModel = viewModel()
        // Loading must finish before the buy, so the buy runs against the empty list.
        f.await { !viewModel.state.value.isScreenLoading }
        // Leaves time for work started after loading ends to fail, if it is going to.
        Thread.sleep(500)
        viewModel.handleAction(UiAction.OnPlanBuyClick)
        // Even with no plan chosen, the buy only emits the subscription error.
        assertEquals(SideEffect.ShowSubscriptionError, withTimeout(5_000) { viewModel.sideEffectFlow.first() })
        assertTrue(viewModel.state.value.listPlanItems.isEmpty())
        // Nothing crashed along the way.
        assertEquals(emptyList<Throwable>(), crashes)
    }

    @Test
    fun aChosenPlanKeepsItsPriceAndItsBuyEndsUnpaid() {
        s.products(
            listOf("2025.pro", "ss-ps-monthly-2025", 9_990_000L, "P1M"),
            listOf("2025.pro", "ss-ps-yearly-2025", 49_990_000L, "P1Y"),
        )
        val viewModel = viewModel()
        f.await { viewModel.state.value.listPlanItems.size == 2 }
        val yearly = viewModel.state.value.listPlanItems.single { it.basePlanId == "ss-ps-yearly-2025" }
        // Selecting by the plan's own index and discounted price.
        viewModel.handleAction(UiAction.OnPlanClick(yearly.index, yearly.priceWithDiscount))
        assertEquals(yearly.index, viewModel.state.value.selectedPlanIndex)
        // 49_990_000 micros shows as "USD49.99".
        assertEquals("USD49.99", viewModel.state.value.activePlanPrice)

        viewModel.handleAction(UiAction.OnPlanBuyClick)
        // Without a store, the buy ends without a purchase, and loading turns off.
        f.await { !viewModel.state.value.isUpdateLoading }
        // Runs callbacks the buy posted to the main looper before the server and preferences are
        // checked.
        ShadowLooper.idleMainLooper()
        // No purchase was sent for verification and no subscription became active.
        assertTrue(f.server.received("/api/v1/in-app-payments/verify-purchases").isEmpty())
        assertTrue(!f.preferences.isUserSubscriptionActive)
    }

    @Test
    fun aDeepLinkEmailWithAPlanGoesOnAtOnce() {
        val email = "linked@example.com"
        // The server already holds an active monthly plan for this email, ending 30 days from now.
        f.server.grantPlan(email, "stripe", "ss-ps-monthly-2025", Instant.now().plus(30, ChronoUnit.DAYS))
        val viewModel = viewModel(deepLinkEmail = email)
        // The view model stores the deep-link email in app data.
        f.await { f.appData.getEmail() == email }
        ShadowLooper.idleMainLooper()
        // The first side effect after that.
        val next = runBlocking { withTimeout(5_000) { viewModel.sideEffectFlow.first() } }
        // It moves on at once, with info reporting an active plan.
        assertTrue(next is SideEffect.NavigateToNext && next.info.isAnyActive)
        assertEquals(email, f.appData.getEmail())
    }
}
