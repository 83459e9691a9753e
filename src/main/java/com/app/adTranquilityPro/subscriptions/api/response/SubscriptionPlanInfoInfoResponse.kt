/*
 * One subscription plan record from an API response; every field except product is declared
 * nullable, so callers must null-check them.
 */
package com.app.adTranquilityPro.subscriptions.api.response

import java.util.Date

data class SubscriptionPlanInfoInfoResponse(
    val status:String?,
    val updatedAt:Date?,
    val createdAt:Date?,
    val price:Float?,
    val priceCurrency:String?,
    val planId:String?,
    val paid:Boolean?,
    val last4:String?,
    val sub_id:String?,
    val product:SubscriptionObject,
    val dueDate:Date?,
    val planInfo: PlanInfoData?
)
