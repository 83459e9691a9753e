/*
 * Robolectric tests of GetPlansUseCase and EstimateProrationModeUseCase over a hand-built store
 * catalogue. product() turns offers into the JSON that ProductDetails parses and calls its
 * non-public String constructor. The catalogue is pushed into the fixture billing client's
 * productDetailsSubject, and the plans are read per filter. The second test stores the current
 * plan id in preferences and asks which replacement mode a change to a chosen regular plan would
 * use.
 */
package com.app.adTranquilityPro.subscriptions

import com.android.billingclient.api.BillingFlowParams.SubscriptionUpdateParams.ReplacementMode
import com.android.billingclient.api.ProductDetails
import com.app.adTranquilityPro.subscriptions.domain.EstimateProrationModeUseCase
import com.app.adTranquilityPro.subscriptions.domain.GetPlansUseCase
import com.app.adTranquilityPro.subscriptions.domain.PlansFilterCriteria
import com.app.adTranquilityPro.subscriptions.ui.plans.PlanType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PlanRulesTest {
    private val f = SubscriptionsFixture()

    @After
    fun stop() = f.server.stop()

    /** A store product as Play Billing hands it over: offers of (base plan, offer id, phases of (micros, period)). */
    private fun product(id: String, vararg offers: Triple<String, String?, List<Pair<Long, String>>>): ProductDetails {
        // Prices are in micros, so 9_990_000 is 9.99 USD. When offer is null the offerId field is
        // left out, which marks a base-plan offer; the token is always "tok-" followed by the base
        // plan and offer.
        val json = """{"productId":"$id","type":"subs","title":"t","name":"n","description":"d","subscriptionOfferDetails":[""" +
            offers.joinToString(",") { (base, offer, phases) ->
                """{"basePlanId":"$base",${offer?.let { "\"offerId\":\"$it\"," } ?: ""}"offerIdToken":"tok-$base-$offer","offerTags":[],"pricingPhases":[""" +
                    phases.joinToString(",") { (micros, period) ->
                        """{"priceAmountMicros":$micros,"priceCurrencyCode":"USD","formattedPrice":"x","billingPeriod":"$period","recurrenceMode":1,"billingCycleCount":0}"""
                    } + "]}"
            } + "]}"
        // The JSON constructor is not public, so reflection makes it accessible before calling it.
        return ProductDetails::class.java.getDeclaredConstructor(String::class.java).apply { isAccessible = true }.newInstance(json)
    }

    /**
     * The regular product has monthly, yearly and weekly base plans. The retain product has one
     * base plan offered twice: plain, and with a free one-week phase before the paid month.
     */
    private val catalogue = listOf(
        product(
            "2025.pro",
            Triple("ss-ps-monthly-2025", null, listOf(9_990_000L to "P1M")),
            Triple("ss-ps-yearly-2025", null, listOf(49_990_000L to "P1Y")),
            Triple("ss-ps-weekly-2025", null, listOf(4_990_000L to "P1W")),
        ),
        product(
            "2025.pro.retain",
            Triple("ss-ps-monthly-2025-retain", null, listOf(7_990_000L to "P1M")),
            Triple("ss-ps-monthly-2025-retain", "intro-trial", listOf(0L to "P1W", 7_990_000L to "P1M")),
        ),
    )

    @Test
    fun regularPlansAreMarkedUpWithTheWeeklyPlanInTheMiddleAndRetainPlansPreferTheirTrial() {
        val plans = GetPlansUseCase(f.billingClient)
        // The catalogue is pushed after the use case is created, so the filters below read this
        // emission.
        f.billingClient.productDetailsSubject.onNext(catalogue)

        val regular = plans.getFilteredPlans(PlansFilterCriteria.REGULAR).blockingGet()!!
        // The input order is monthly, yearly, weekly, but the output puts weekly in the middle.
        assertEquals(listOf("ss-ps-monthly-2025", "ss-ps-weekly-2025", "ss-ps-yearly-2025"), regular.map { it.basePlanId })
        assertEquals(listOf("14.99", "6.65", "49.99"), regular.map { it.totalPriceWithoutDiscount })
        // periodPrice is the paid phase in units: 9_990_000 micros gives 9.99.
        assertEquals(listOf("9.99", "4.99", "49.99"), regular.map { it.periodPrice })
        assertEquals(listOf(false, true, false), regular.map { it.isPopular })

        // The plain and trial offers of the retain base plan come out as a single plan, and that
        // plan is the trial one.
        val retain = plans.getFilteredPlans(PlansFilterCriteria.RETAIN).blockingGet()!!.single()
        assertEquals(true, retain.hasTrial)
        assertEquals(true, retain.isRetain)
        assertEquals(PlanType.PerMonth, retain.type)
        // totalPrice is the paid phase's 7_990_000 micros, not the free first phase.
        assertEquals(7.99, retain.totalPrice, 0.0)
        // ALL has four plans: the three regular ones plus the single retain plan.
        assertEquals(4, plans.getFilteredPlans(PlansFilterCriteria.ALL).blockingGet()!!.size)
    }

    @Test
    fun theReplacementModeFollowsThePeriodsOfTheCurrentAndTheNewPlan() {
        val regular = GetPlansUseCase(f.billingClient).also { f.billingClient.productDetailsSubject.onNext(catalogue) }
            .getFilteredPlans(PlansFilterCriteria.REGULAR).blockingGet()!!.associateBy { it.basePlanId }
        val proration = EstimateProrationModeUseCase(f.interactor)
        // Each call overwrites the stored current plan id, so the cases below don't depend on one
        // another.
        fun modeFrom(current: String, to: String): Int {
            f.preferences.setPlanId(current)
            return proration.getProrationMode(regular.getValue(to))
        }
        assertEquals(ReplacementMode.WITHOUT_PRORATION, modeFrom("ss-ps-monthly-2025", "ss-ps-yearly-2025"))
        assertEquals(ReplacementMode.DEFERRED, modeFrom("ss-ps-monthly-2025", "ss-ps-weekly-2025"))
        assertEquals(ReplacementMode.DEFERRED, modeFrom("ss-ps-yearly-2025-retain", "ss-ps-yearly-2025"))
        // Neither "ss-weekly-2025" nor the empty id matches a catalogue plan, and both cases
        // expect CHARGE_FULL_PRICE.
        assertEquals(ReplacementMode.CHARGE_FULL_PRICE, modeFrom("ss-weekly-2025", "ss-ps-yearly-2025"))
        assertEquals(ReplacementMode.CHARGE_FULL_PRICE, modeFrom("", "ss-ps-monthly-2025"))
    }
}
