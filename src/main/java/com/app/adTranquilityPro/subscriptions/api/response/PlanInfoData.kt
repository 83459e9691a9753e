/*
 * Describes one plan from a payment source, with optional base plan and period.
 */
package com.app.adTranquilityPro.subscriptions.api.response

data class PlanInfoData(
    val source: String,
    val planId: String,
    val basePlanId: String?,
    val planFrequency: PlanFrequency?
)
