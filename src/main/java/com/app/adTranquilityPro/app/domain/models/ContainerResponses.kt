/*
 * Groups plan responses from several payment sources: single optional ones for android and stripe,
 * a list for paddle, plus two optional subscription statuses.
 */
package com.app.adTranquilityPro.app.domain.models

import com.app.adTranquilityPro.subscriptions.api.response.SubscriptionPlanInfoInfoResponse
import com.app.adTranquilityPro.subscriptions.domain.SubscriptionStatus

data class ContainerResponses(
    val android: SubscriptionPlanInfoInfoResponse?,
    val stripe: SubscriptionPlanInfoInfoResponse?,
    val paddle: List<SubscriptionPlanInfoInfoResponse>?,
    val ssPlan: SubscriptionStatus?,
    val psPlan: SubscriptionStatus?,
)
