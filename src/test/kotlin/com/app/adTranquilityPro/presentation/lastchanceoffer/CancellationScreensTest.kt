/*
 * Drives LastChanceOfferScreen and SubscriptionCancellationScreen on view models built from
 * SubsFixture's billing, analytics and subscriptions pieces. The first test checks that declining
 * inside the refund period calls only the sign-in callback, and that a discount purchase ending
 * without payment sends no verify request to the server. The second signs a user in with a plan
 * and checks that the cancellation screen shows their email and that Continue calls its callback
 * once.
 */
package com.app.adTranquilityPro.presentation.lastchanceoffer

import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.SavedStateHandle
import com.app.adTranquilityPro.billing.domain.CompleteGpsFlowUseCase
import com.app.adTranquilityPro.presentation.subscription.SubsFixture
import com.app.adTranquilityPro.presentation.subscriptioncancellation.SubscriptionCancellationScreen
import com.app.adTranquilityPro.presentation.subscriptioncancellation.SubscriptionCancellationViewModel
import com.app.adTranquilityPro.subscriptions.domain.BuyPlanUseCase
import com.app.adTranquilityPro.subscriptions.domain.EstimateProrationModeUseCase
import com.app.adTranquilityPro.subscriptions.domain.GetPanForCancelAndRefundUseCase
import com.app.adTranquilityPro.subscriptions.domain.GetPlansUseCase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CancellationScreensTest {
    @get:Rule
    val compose = createComposeRule()
    /**
     * s wraps the fixture f and adds its own analytics, plan and billing helpers; stop releases
     * them after each test.
     */
    private val s = SubsFixture()
    private val f = s.f

    @After
    fun stop() = s.stop()

    /**
     * The refund-period flag reaches the view model through SavedStateHandle under the key
     * withinRefundPeriod, as a navigation argument would.
     */
    private fun lastChance(withinRefundPeriod: Boolean) = LastChanceOfferViewModel(
        SavedStateHandle(mapOf("withinRefundPeriod" to withinRefundPeriod)), s.analytics, f.interactor,
        GetPlansUseCase(f.billingClient), BuyPlanUseCase(f.billingClient, f.interactor, f.appData, EstimateProrationModeUseCase(f.interactor)),
        s.appsFlyer, CompleteGpsFlowUseCase(f.billingRepository, f.billingClient), f.appData,
    )

    @Test
    fun lastChanceDeclineGoesToSignInWithinTheRefundPeriodAndTheDiscountBuyEndsUnpaid() {
        val viewModel = lastChance(withinRefundPeriod = true)
        val went = mutableListOf<String>()
        compose.setContent {
            val state by viewModel.state.collectAsState()
            // Each navigation callback appends its own label, so the list shows both which
            // callbacks ran and how often.
            LastChanceOfferScreen(state, viewModel.sideEffectFlow, viewModel::handleAction, { went += "sign-in" }, { went += "home" },
                { _, _ -> went += "next" }, { went += "offline" })
        }
        compose.onNodeWithText("Not interested").performClick()
        compose.waitUntil(5_000) { went.isNotEmpty() }
        // Within the refund period, declining leads to sign-in and to no other destination.
        assertEquals(listOf("sign-in"), went)

        // Offers one product to the billing client so the discount button has something to buy.
        s.products(listOf("2025.pro.retain", "2025-pro-monthly-retain", 6_990_000L, "P1M"))
        compose.onNodeWithText("Get discount").performClick()
        // The end of loading alone is not enough: the short sleep and idle wait let any late side
        // effect or server call land before the checks that nothing more happened.
        compose.waitUntil(10_000) { !viewModel.state.value.isLoading }
        Thread.sleep(300)
        compose.waitForIdle()
        assertEquals(listOf("sign-in"), went)
        // No verify request reached the server, since the purchase ended without payment.
        assertTrue(f.server.received("/api/v1/in-app-payments/verify-purchases").isEmpty())
    }

    @Test
    fun cancellationShowsThePlanToCancelAndContinues() = runBlocking<Unit> {
        val email = "leaver@example.com"
        // Signs in with a plan on the server so GetPanForCancelAndRefundUseCase has a plan to
        // show.
        f.signInWithPlan(email, "paddle", "ss-ps-monthly-2025")
        val viewModel = SubscriptionCancellationViewModel(GetPanForCancelAndRefundUseCase(s.userPlans, f.interactor))
        var continued = 0
        compose.setContent {
            val state by viewModel.state.collectAsState()
            SubscriptionCancellationScreen(state, viewModel::handleAction, viewModel.sideEffectFlow, { continued++ }, {})
        }
        compose.onNodeWithText(email).assertExists()
        compose.onNodeWithText("Continue").performClick()
        // performClick runs the callback before returning, so the count is read without waiting.
        assertEquals(1, continued)
    }
}
