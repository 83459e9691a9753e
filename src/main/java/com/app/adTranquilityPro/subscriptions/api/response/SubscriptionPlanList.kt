/*
 * Wraps a list of plan records as one value.
 */
package com.app.adTranquilityPro.subscriptions.api.response

data class SubscriptionPlanList(val list: List<SubscriptionPlanInfoInfoResponse>)
