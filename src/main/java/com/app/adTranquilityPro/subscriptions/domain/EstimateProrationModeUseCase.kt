/*
 * Chooses the Play Billing replacement mode for moving from the current plan to another by parsing
 * both base plan ids. An id parses only if it has the form optional "ss-", optional "ps-", a
 * period, four digits and optional "-retain". Any other id parses to null. A full-price charge is
 * avoided only when the current plan carries both the ss and ps prefixes: a move to a later
 * PlanPeriod then gets no proration, and any other move is deferred.
 */
package com.app.adTranquilityPro.subscriptions.domain

import com.android.billingclient.api.BillingFlowParams
import com.app.adTranquilityPro.subscriptions.ui.plans.PlanInfo
import java.util.regex.Pattern

class EstimateProrationModeUseCase(private val subscriptionInteractor: SubscriptionInteractor) {
    fun getProrationMode(info: PlanInfo): Int {
        val currentBasePlanId = subscriptionInteractor.getNoNullPlanId()
        val newBasePlanId = info.basePlanId

        val currentProps = parsePlanProperties(currentBasePlanId)
        val newProps = parsePlanProperties(newBasePlanId)
        val newPeriod = newProps?.period

        // Periods compare by PlanPeriod declaration order. For example, going from
        // "ss-ps-weekly-1234" to "ss-ps-yearly-1234" gives WITHOUT_PRORATION if the yearly entry
        // is declared after the weekly one, while a current "monthly-1234" always gives
        // CHARGE_FULL_PRICE.
        return if (currentProps != null && newPeriod != null &&
                currentProps.period < newPeriod &&
                currentProps.hasPS && currentProps.hasSS) {
            // WITHOUT_PRORATION if going to a higher period than the current one while the current
            // plan has both PS and SS
            BillingFlowParams.SubscriptionUpdateParams.ReplacementMode.WITHOUT_PRORATION
        } else {
            // DEFERRED if going to a lower or same period (or an unknown new plan) while the current
            // plan has both PS and SS
            // CHARGE_FULL_PRICE otherwise, also if there is no current plan
            if (currentProps != null && (newPeriod == null || currentProps.period >= newPeriod) &&
                currentProps.hasPS && currentProps.hasSS) {
                BillingFlowParams.SubscriptionUpdateParams.ReplacementMode.DEFERRED
            } else BillingFlowParams.SubscriptionUpdateParams.ReplacementMode.CHARGE_FULL_PRICE
        }
    }
    companion object {
        /**
         * These are the indexes of the pattern's capturing groups, counted left to right from 1.
         */
        private const val SUBSCRIPTION_GROUP_INDEX = 1
        private const val PREPAID_GROUP_INDEX = 2
        private const val SUBSCRIPTION_PERIOD_GROUP_INDEX = 3
        private const val SUBSCRIPTION_YEAR_GROUP_INDEX = 4
        private const val RETAIN_CLASSIC_SUBSCRIPTION_GROUP_INDEX = 5

        private fun parsePlanProperties(basePlanId: String): PlanProperties? {
            val matcher = Pattern.compile("(ss-)?(ps-)?(weekly-|monthly-|yearly-)(\\d{4})(-retain)?")
                .matcher(basePlanId)
            if (!matcher.matches()) {
                return null
            }

            // The period group keeps its trailing dash, so "monthly-" becomes "monthly" before it
            // is matched against a PlanPeriod value; no match gives PERIOD_UNKNOWN.
            val periodName = matcher.group(SUBSCRIPTION_PERIOD_GROUP_INDEX).orEmpty()
                .replace("-", "")
            val period = PlanPeriod.entries.firstOrNull { it.value == periodName } ?: PlanPeriod.PERIOD_UNKNOWN

            return PlanProperties(
                hasSS = matcher.group(SUBSCRIPTION_GROUP_INDEX).orEmpty().isNotEmpty(),
                hasPS = matcher.group(PREPAID_GROUP_INDEX).orEmpty().isNotEmpty(),
                isRetain = matcher.group(RETAIN_CLASSIC_SUBSCRIPTION_GROUP_INDEX).orEmpty().isNotEmpty(),
                year = matcher.group(SUBSCRIPTION_YEAR_GROUP_INDEX).orEmpty(),
                period = period
            )
        }

    }
}
