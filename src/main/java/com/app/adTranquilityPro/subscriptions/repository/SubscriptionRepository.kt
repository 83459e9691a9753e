/*
 * Declares suspending lookups for plan lists from several sources and for a user's subscriptions,
 * each returning a Result.
 */
package com.app.adTranquilityPro.subscriptions.repository

import com.app.adTranquilityPro.subscriptions.api.response.SubscriptionPlansResponse
import com.app.adTranquilityPro.subscriptions.domain.Subscriptions

interface SubscriptionRepository {
    suspend fun getStripePlans(): Result<SubscriptionPlansResponse>
    suspend fun getPlans(): Result<SubscriptionPlansResponse>
    suspend fun getPaddlePlans(): Result<SubscriptionPlansResponse>
    /**
     * forceRefresh lets an implementation pick a different fetch path.
     */
    suspend fun getSubscriptions(email: String, forceRefresh: Boolean): Result<Subscriptions>
}
