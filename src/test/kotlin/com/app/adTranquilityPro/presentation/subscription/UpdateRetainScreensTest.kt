/*
 * Tests the change-plan and retain paywalls on their real view models, with the billing products
 * from the shared fixture. Each test builds its view model from `deps`, waits until the plans are
 * in state, and sets the screen. It then checks which plans and prices show, selects or redeems
 * one, waits for loading to end and checks that nothing was paid.
 */
package com.app.adTranquilityPro.presentation.subscription

import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.lifecycle.SavedStateHandle
import com.app.adTranquilityPro.auth.api.AuthApi
import com.app.adTranquilityPro.auth.domain.SetAppsFlyerIdUseCase
import com.app.adTranquilityPro.auth.repository.AuthRepositoryImpl
import com.app.adTranquilityPro.billing.domain.CompleteGpsFlowUseCase
import com.app.adTranquilityPro.presentation.subscription.retain.RetainSubscriptionScreen
import com.app.adTranquilityPro.presentation.subscription.retain.RetainSubscriptionViewModel
import com.app.adTranquilityPro.presentation.subscription.update.UpdateSubscriptionScreen
import com.app.adTranquilityPro.presentation.subscription.update.UpdateSubscriptionViewModel
import com.app.adTranquilityPro.subscriptions.domain.BuyPlanUseCase
import com.app.adTranquilityPro.subscriptions.domain.EstimateProrationModeUseCase
import com.app.adTranquilityPro.subscriptions.domain.GetPlansUseCase
import com.appsflyer.AppsFlyerLib
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The change-plan and retain paywalls on their real view models: plans from the billing products, choice, buy (unpaid here). */
@RunWith(RobolectricTestRunner::class)
class UpdateRetainScreensTest {
    @get:Rule
    val compose = createComposeRule()
    private val s = SubsFixture()
    private val f = s.f

    @After
    fun stop() = s.stop()

    /**
     * Order matters: the tests cast index 0 to 4 back to these exact types, so a reordering fails
     * with ClassCastException.
     */
    private fun deps() = arrayOf(
        SavedStateHandle(mapOf("deepLinkEmail" to "")), GetPlansUseCase(f.billingClient),
        BuyPlanUseCase(f.billingClient, f.interactor, f.appData, EstimateProrationModeUseCase(f.interactor)),
        CompleteGpsFlowUseCase(f.billingRepository, f.billingClient),
        SetAppsFlyerIdUseCase(AuthRepositoryImpl(f.context, f.provider.create(AuthApi::class.java), AppsFlyerLib.getInstance())),
    )

    /**
     * A finished buy without a store leaves both checks true: no verification request reached the
     * server, and no subscription is active.
     */
    private fun assertUnpaid() {
        assertTrue(f.server.received("/api/v1/in-app-payments/verify-purchases").isEmpty())
        assertTrue(!f.preferences.isUserSubscriptionActive)
    }

    @Test
    fun theChangePlanScreenListsNamedPlansTurnsItsCarouselAndBuysTheChosenOne() {
        // Both plans come from the same product, with different base plans.
        s.products(
            listOf("2025.pro", "ss-ps-monthly-2025", 9_990_000L, "P1M"),
            listOf("2025.pro", "ss-ps-yearly-2025", 49_990_000L, "P1Y"),
        )
        val d = deps()
        val viewModel = UpdateSubscriptionViewModel(
            d[0] as SavedStateHandle, d[1] as GetPlansUseCase, d[2] as BuyPlanUseCase, f.interactor, s.analytics, f.appData,
            d[3] as CompleteGpsFlowUseCase, s.appsFlyer, d[4] as SetAppsFlyerIdUseCase,
        )
        // Both plans must be in state before the screen is shown.
        f.await { viewModel.state.value.listPlanItems.size == 2 }
        compose.setContent {
            val state by viewModel.state.collectAsState()
            UpdateSubscriptionScreen(state, false, viewModel::handleAction, viewModel.sideEffectFlow, { _, _ -> }, {}, {}, {})
        }
        // The carousel starts on another item.
        compose.onNodeWithText("Safe Wi-Fi").assertDoesNotExist()
        // Advancing the test clock by 16 s turns the carousel until this item shows.
        compose.mainClock.advanceTimeBy(16_000)
        compose.onNodeWithText("Safe Wi-Fi").assertIsDisplayed()

        // The monthly price, 9_990_000 micros, shows as "USD9.99".
        compose.onNodeWithText("USD9.99").performScrollTo().assertExists()
        // Tapping the "Yearly" label selects the yearly plan.
        compose.onNodeWithText("Yearly").performScrollTo().performClick()
        val yearly = viewModel.state.value.listPlanItems.single { it.basePlanId == "ss-ps-yearly-2025" }
        assertEquals(yearly.index, viewModel.state.value.selectedPlanIndex)
        compose.onNodeWithText("Subscribe").performScrollTo().performClick()
        f.await { !viewModel.state.value.isUpdateLoading }
        // The screen is still there after the buy.
        compose.onNodeWithText("Subscribe").assertExists()
        assertUnpaid()
    }

    @Test
    fun theRetainScreenOffersTheRetainPlanAndItsRedeemEndsUnpaid() {
        // A regular monthly product plus a retain product priced at 7_990_000 micros.
        s.products(
            listOf("2025.pro", "ss-ps-monthly-2025", 9_990_000L, "P1M"),
            listOf("2025.pro.retain", "ss-ps-monthly-2025-retain", 7_990_000L, "P1M"),
        )
        val d = deps()
        val viewModel = RetainSubscriptionViewModel(
            d[0] as SavedStateHandle, d[1] as GetPlansUseCase, d[2] as BuyPlanUseCase, f.interactor, s.analytics, f.appData,
            d[3] as CompleteGpsFlowUseCase, s.appsFlyer, d[4] as SetAppsFlyerIdUseCase,
        )
        // Waits for at least one plan, since this screen offers only the retain plan.
        f.await { viewModel.state.value.listPlanItems.isNotEmpty() }
        compose.setContent {
            val state by viewModel.state.collectAsState()
            RetainSubscriptionScreen(state, false, viewModel::handleAction, viewModel.sideEffectFlow, { _, _ -> }, {}, {}, {})
        }
        compose.onNodeWithText("Discount plan").performScrollTo().assertExists()
        // The retain price, 7_990_000 micros, shows as "USD7.99".
        compose.onNodeWithText("USD7.99").assertExists()
        // The regular monthly price is not shown anywhere on this screen.
        compose.onNodeWithText("USD9.99").assertDoesNotExist()
        compose.onNodeWithText("Redeem").performScrollTo().performClick()
        // Lets the click's recomposition settle before waiting on the buy.
        compose.waitForIdle()
        f.await { !viewModel.state.value.isUpdateLoading }
        assertUnpaid()
    }
}
