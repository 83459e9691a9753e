/*
 * Drives RefundScreen on a RefundViewModel built from SubsFixture's cancel use cases and the
 * fixture's server. The test signs in with a plan, picks the written reason and checks that 49
 * characters keep the plan active with no cancel request. It then checks that 50 characters send
 * the cancel request carrying the reason, mark the plan cancelled and call the done callback with
 * provider and code.
 */
package com.app.adTranquilityPro.presentation.refund

import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.hasSetTextAction
import com.app.adTranquilityPro.billing.domain.CancelGPSSubscriptionUseCase
import com.app.adTranquilityPro.billing.domain.CancelPaddleSubscriptionUseCase
import com.app.adTranquilityPro.billing.domain.CancelStripeSubscriptionUseCase
import com.app.adTranquilityPro.presentation.subscription.SubsFixture
import com.app.adTranquilityPro.subscriptions.domain.GetPanForCancelAndRefundUseCase
import com.app.adTranquilityPro.subscriptions.domain.GetStripeSubscriptionUseCase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RefundScreenTest {
    @get:Rule
    val compose = createComposeRule()
    private val s = SubsFixture()
    private val f = s.f
    private val email = "leaver@example.com"

    @After
    fun stop() = s.stop()

    /**
     * The view model receives one cancel use case per payment provider, along with the plan lookup
     * and the user's plans.
     */
    private fun viewModel() = RefundViewModel(
        s.resources, GetStripeSubscriptionUseCase(f.interactor), s.paddle,
        CancelGPSSubscriptionUseCase(f.appData, f.billingClient, f.billingRepository, f.interactor, s.appsFlyer),
        CancelStripeSubscriptionUseCase(f.billingRepository), CancelPaddleSubscriptionUseCase(f.billingRepository, s.appsFlyer),
        GetPanForCancelAndRefundUseCase(s.userPlans, f.interactor), f.interactor, s.userPlans, s.analytics,
    )

    @Test
    fun writtenReasonNeedsFiftyCharactersThenTheStripePlanIsCancelled() = runBlocking<Unit> {
        val subId = f.signInWithPlan(email)
        val viewModel = viewModel()
        val done = mutableListOf<String?>()
        compose.setContent {
            val state by viewModel.state.collectAsState()
            // The done callback records provider then code, so the final string ties the finish to
            // the cancelled plan.
            RefundScreen(state, viewModel.sideEffectFlow, viewModel::handleAction, {}, { code, provider, _ -> done += "$provider $code" }, {})
        }
        // Other may sit below the visible area, so it is scrolled into view before the click.
        compose.onNodeWithText("Other").performScrollTo().performClick()
        // 49 characters is one short of the minimum, so the hint stays and the cancel click must
        // be refused.
        compose.onNode(hasSetTextAction()).performTextInput("x".repeat(49))
        compose.onNodeWithText("Please write at least 50 characters").assertExists()
        compose.onNodeWithText("Cancel subscription").performClick()
        // The sleep and idle wait give a refused click time to show a request if one had been
        // sent, before checking that the server saw nothing.
        Thread.sleep(500)
        compose.waitForIdle()
        assertEquals("active", f.server.planStatus(subId))
        assertTrue(f.server.received("/api/v2/users/cancelStripeSubscriptions").isEmpty())

        // Replacing rather than appending leaves exactly 50 characters, the smallest length
        // accepted.
        compose.onNode(hasSetTextAction()).performTextReplacement("x".repeat(50))
        compose.onNodeWithText("Thank you for your feedback").assertExists()
        compose.onNodeWithText("Cancel subscription").performClick()
        compose.waitUntil(10_000) { done.isNotEmpty() }
        assertEquals("cancelled", f.server.planStatus(subId))
        // The request body carries the typed text as its reason.
        assertEquals("x".repeat(50), f.server.received("/api/v2/users/cancelStripeSubscriptions").single().get("reason").asString)
        assertEquals("STRIPE SS", done.single())
    }
}
