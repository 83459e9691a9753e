/*
 * Holds a plan's billing period as a unit and amount, both nullable.
 */
package com.app.adTranquilityPro.subscriptions.api.response

data class PlanFrequency(
    val unit: String?,
    val amount: Long?
)
