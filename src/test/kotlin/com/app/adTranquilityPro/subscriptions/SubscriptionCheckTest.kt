/*
 * Robolectric tests of SubscriptionInteractor's server checks on SubscriptionsFixture. The first
 * test turns both feature switches on, runs a check for an e-mail that has no plan on the server,
 * and expects the features off, the plan flags inactive, one VPN disconnect and the e-mail
 * cleared. The second test grants a Stripe plan, signs in and syncs, then follows the plan into
 * the stored flags, the stored Stripe JSON and the plan cards. Finally it cancels the plan on the
 * server and checks that a new check marks it cancelled.
 */
package com.app.adTranquilityPro.subscriptions

import com.app.adTranquilityPro.app.domain.usecases.GetUserPlansUseCase
import com.app.adTranquilityPro.billing.domain.CancelStripeSubscriptionUseCase
import com.app.adTranquilityPro.common.ResourceProvider
import com.app.adTranquilityPro.presentation.userplan.UserPlanDetailsViewModel.SubscriptionPlanProvider
import com.app.adTranquilityPro.subscriptions.api.response.SubscriptionPlanInfoInfoResponse
import com.app.adTranquilityPro.subscriptions.domain.GetPaddleSubscriptionUseCase
import com.app.adTranquilityPro.subscriptions.domain.GetPanForCancelAndRefundUseCase
import com.app.adTranquilityPro.subscriptions.domain.SubscriptionStatus
import com.google.gson.Gson
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.Instant
import java.time.temporal.ChronoUnit

@RunWith(RobolectricTestRunner::class)
class SubscriptionCheckTest {
    private val f = SubscriptionsFixture()
    private val email = "buyer@example.com"

    @After
    fun stop() = f.server.stop()

    @Test
    fun anUnpaidCheckTurnsBothFeaturesOffAndDisconnectsTheVpn() = runBlocking {
        // Both switches start on, so the assertions below can only pass if the check turned them
        // off.
        f.settings.setVpnEnabled(true)
        f.settings.setPushBlockerEnabled(true)
        f.appData.setEmail(email)

        // The server holds no plan for this e-mail, so the check finds the user unpaid. The
        // callbacks are no-ops.
        f.interactor.checkSubscription(getSharedPlans = {}, getPlans = {})

        // The flows are suspending, so each poll reads them inside its own runBlocking.
        f.await { runBlocking { !f.settings.vpnFlow.first() && !f.settings.pushBlockerFlow.first() } }
        assertFalse(f.preferences.spamPlanInfo.isActive())
        assertFalse(f.preferences.privacyPlanInfo.isActive())
        assertFalse(f.preferences.isUserSubscriptionActive)
        // The fixture gateway counts disconnects, and exactly one is expected from this single
        // check.
        assertEquals(1, f.gateway.disconnects)
        assertEquals("", f.appData.getEmail())
    }

    @Test
    fun aStripePlanGivenByTheServerIsStoredShownAsACardAndCancelled() = runBlocking {
        // grantPlan returns the server's subscription id, which is needed later to match the
        // stored JSON and to cancel the plan.
        val subId = f.server.grantPlan(email, "stripe", "ss-monthly-2025", Instant.now().plus(30, ChronoUnit.DAYS))

        // Signing in checks the e-mail; the store plans are then synced.
        f.interactor.hasActiveSubscription(email, getPlans = {}).getOrThrow()
        f.interactor.checkAllActivePlans()

        // The Stripe plan fills the spam plan slot and leaves the privacy slot inactive.
        assertTrue(f.preferences.spamPlanInfo.isActive())
        assertFalse(f.preferences.privacyPlanInfo.isActive())
        f.await { runBlocking { f.settings.vpnFlow.first() } }
        // stripeSub holds the plan as JSON, and its sub_id must be the id the server granted.
        assertEquals(subId, Gson().fromJson(f.interactor.stripeSub, SubscriptionPlanInfoInfoResponse::class.java).sub_id)
        val plans = GetUserPlansUseCase(f.appData, f.interactor, ResourceProvider(f.context), GetPaddleSubscriptionUseCase(f.interactor))
        // Only the Stripe plan exists, so exactly one card is expected.
        val cards = plans.buildSubscriptionStates()
        assertEquals(listOf(SubscriptionPlanProvider.STRIPE), cards.map { it.planProvider })
        assertEquals("SS/PB", cards.single().planName)
        assertEquals(email, cards.single().email)
        // With only the Stripe card present, that card is the one picked for cancel and refund.
        assertEquals(SubscriptionPlanProvider.STRIPE, GetPanForCancelAndRefundUseCase(plans, f.interactor).selectCancelAndRefundCard()?.planProvider)

        // The cancellation is sent with a reason and the subscription id, and the server then
        // reports the plan as cancelled.
        assertTrue(CancelStripeSubscriptionUseCase(f.billingRepository)("too expensive", subId).isSuccess)
        assertEquals("cancelled", f.server.planStatus(subId))
        // The status is only updated locally by a new check, which is why hasActiveSubscription is
        // run again before the Cancelled state is asserted.
        f.interactor.hasActiveSubscription(email, getPlans = {}).getOrThrow()
        assertTrue(f.preferences.spamPlanInfo is SubscriptionStatus.Cancelled)
    }
}
