package com.app.adTranquilityPro.presentation.subscription

import androidx.lifecycle.SavedStateHandle
import com.app.adTranquilityPro.auth.api.AuthApi
import com.app.adTranquilityPro.auth.domain.SetAppsFlyerIdUseCase
import com.app.adTranquilityPro.auth.repository.AuthRepositoryImpl
import com.app.adTranquilityPro.billing.domain.CompleteGpsFlowUseCase
import com.app.adTranquilityPro.presentation.subscription.retain.RetainSubscriptionContract
import com.app.adTranquilityPro.presentation.subscription.retain.RetainSubscriptionViewModel
import com.app.adTranquilityPro.presentation.subscription.update.UpdateSubscriptionContract
import com.app.adTranquilityPro.presentation.subscription.update.UpdateSubscriptionViewModel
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

/** The change-plan and retain paywalls' view models on the real billing client (no store here). */
@RunWith(RobolectricTestRunner::class)
class UpdateRetainViewModelTest {
    /**
     * JUnit makes a new instance for each test, so every test gets its own fixture, and f is that
     * fixture's inner f.
     */
    private val s = SubsFixture()
    private val f = s.f
    /**
     * This collects whatever the default uncaught-exception handler receives while the first test
     * runs. The handler in force when the instance is created is kept in handler so that it can be
     * restored afterwards.
     */
    private val crashes = mutableListOf<Throwable>()
    private val handler = Thread.getDefaultUncaughtExceptionHandler()

    @After
    fun stop() {
        // The handler is restored first so that no later test inherits the collecting handler,
        // even though s.stop() runs afterwards.
        Thread.setDefaultUncaughtExceptionHandler(handler)
        s.stop()
    }

    /**
     * arrayOf over four different types gives an array of Any, so callers cast by index: 0 is
     * GetPlans, 1 is BuyPlan, 2 is CompleteGpsFlow and 3 is SetAppsFlyerId. Reordering this list
     * breaks every cast below. BuyPlan and its EstimateProrationModeUseCase share f.interactor.
     */
    private fun deps() = arrayOf(
        GetPlansUseCase(f.billingClient),
        BuyPlanUseCase(f.billingClient, f.interactor, f.appData, EstimateProrationModeUseCase(f.interactor)),
        CompleteGpsFlowUseCase(f.billingRepository, f.billingClient),
        SetAppsFlyerIdUseCase(AuthRepositoryImpl(f.context, f.provider.create(AuthApi::class.java), AppsFlyerLib.getInstance())),
    )

    @Test
    fun changePlanWithNoRegularPlansShowsNoneAndABuyOnlyReportsTheError() = runBlocking {
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes += e }
        // Only the retain product is offered, so the change-plan screen has no regular plan to
        // list.
        s.products(listOf("2025.pro.retain", "ss-ps-monthly-2025-retain", 7_990_000L, "P1M"))
        val d = deps()
        val viewModel = UpdateSubscriptionViewModel(
            SavedStateHandle(mapOf("deepLinkEmail" to "")), d[0] as GetPlansUseCase, d[1] as BuyPlanUseCase,
            f.interactor, s.analytics, f.appData, d[2] as CompleteGpsFlowUseCase, s.appsFlyer, d[3] as SetAppsFlyerIdUseCase,
        )
        // The fixed wait gives the view model's plan load time to finish before the buy click,
        // which therefore fires with no plan to buy.
        Thread.sleep(500)
        viewModel.handleAction(UpdateSubscriptionContract.UiAction.OnPlanBuyClick)
        // The timeout makes a missing side effect fail the test after five seconds instead of
        // hanging it.
        val effect = withTimeout(5_000) { viewModel.sideEffectFlow.first() }
        assertEquals(UpdateSubscriptionContract.SideEffect.ShowSubscriptionError, effect)
        assertTrue(viewModel.state.value.listPlanItems.isEmpty())
        // An empty list shows that no thread reported an uncaught exception during the failed buy.
        assertEquals(emptyList<Throwable>(), crashes)
    }

    @Test
    fun theRetainPlanIsListedAndItsBuyEndsUnpaid() {
        s.products(
            listOf("2025.pro", "ss-ps-monthly-2025", 9_990_000L, "P1M"),
            listOf("2025.pro.retain", "ss-ps-monthly-2025-retain", 7_990_000L, "P1M"),
        )
        val d = deps()
        val viewModel = RetainSubscriptionViewModel(
            SavedStateHandle(mapOf("deepLinkEmail" to "")), d[0] as GetPlansUseCase, d[1] as BuyPlanUseCase,
            f.interactor, s.analytics, f.appData, d[2] as CompleteGpsFlowUseCase, s.appsFlyer, d[3] as SetAppsFlyerIdUseCase,
        )
        // Both products are offered here, but the retain screen should list only the retain base
        // plan.
        f.await { viewModel.state.value.listPlanItems.isNotEmpty() }
        // single() fails if the regular plan also shows up in the list.
        val plan = viewModel.state.value.listPlanItems.single()
        assertEquals("ss-ps-monthly-2025-retain", plan.basePlanId)
        // The plan is selected before the buy, because the buy acts on the selected index.
        viewModel.handleAction(RetainSubscriptionContract.UiAction.OnPlanClick(plan.index))
        viewModel.handleAction(RetainSubscriptionContract.UiAction.OnPlanBuyClick)
        f.await { !viewModel.state.value.isUpdateLoading }
        // Tasks still posted to the main looper are run here, so any late verification request
        // would already have reached the server before the checks.
        ShadowLooper.idleMainLooper()
        assertTrue(f.server.received("/api/v1/in-app-payments/verify-purchases").isEmpty())
        assertTrue(!f.preferences.isUserSubscriptionActive)
    }
}
