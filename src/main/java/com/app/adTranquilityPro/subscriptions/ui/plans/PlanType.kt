/*
 * Closed set of plan billing periods with an Unknown fallback; the empty companion object gives
 * companion extension functions a target.
 */
package com.app.adTranquilityPro.subscriptions.ui.plans

sealed class PlanType {
    data object PerWeek : PlanType()
    data object PerMonth : PlanType()
    data object PerThreeMonths : PlanType()
    data object PerYear : PlanType()
    data object Unknown : PlanType()

    companion object
}
