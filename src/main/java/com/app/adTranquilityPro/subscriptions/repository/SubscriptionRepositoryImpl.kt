/*
 * Implements SubscriptionRepository by wrapping each API call in Result.fromAsyncResponse. Plan
 * lookups return the response unchanged. getSubscriptions picks an API by forceRefresh, then maps
 * the raw response into a Subscriptions value holding an invalid flag, two statuses and a user id.
 */
package com.app.adTranquilityPro.subscriptions.repository

import com.app.adTranquilityPro.app.extensions.result.fromAsyncResponse
import com.app.adTranquilityPro.subscriptions.api.SubscriptionApi
import com.app.adTranquilityPro.subscriptions.api.SubscriptionWithLongTimeoutApi
import com.app.adTranquilityPro.subscriptions.api.response.SubscriptionPlansResponse
import com.app.adTranquilityPro.subscriptions.domain.SubscriptionConverter
import com.app.adTranquilityPro.subscriptions.domain.SubscriptionStatus
import com.app.adTranquilityPro.subscriptions.domain.Subscriptions

class SubscriptionRepositoryImpl(
    private val subscriptionApi: SubscriptionApi,
    private val subscriptionWithLongTimeoutApi: SubscriptionWithLongTimeoutApi,
    private val subscriptionConverter: SubscriptionConverter,
) : SubscriptionRepository {

    override suspend fun getStripePlans(): Result<SubscriptionPlansResponse> =
        Result.fromAsyncResponse { subscriptionApi.getStripePlans() }

    /**
     * The generic plan lookup is served by the Play in-app plans endpoint.
     */
    override suspend fun getPlans(): Result<SubscriptionPlansResponse> =
        Result.fromAsyncResponse { subscriptionApi.getPlayInAppPlans() }

    override suspend fun getPaddlePlans(): Result<SubscriptionPlansResponse> =
        Result.fromAsyncResponse { subscriptionApi.getPaddlePlans() }

    // With forceRefresh the long-timeout API is tried first; a null response falls back to the regular API.
    override suspend fun getSubscriptions(email: String, forceRefresh: Boolean) =
        Result.fromAsyncResponse { (if (forceRefresh) subscriptionWithLongTimeoutApi.fetchSubscriptionsForEmail(email) else null) ?: subscriptionApi.fetchSubscriptionsForEmail(email) }
            .map {
                // Ad-blocker status is read from spamSecurity; when subscriptions is absent,
                // fromInfo receives null.
                val adBlockerPro = SubscriptionStatus.fromInfo(it.subscriptions?.spamSecurity)
                val privacyPro = SubscriptionStatus.fromInfo(it.subscriptions?.privacySecurity)
                val neitherProNorPaused = !adBlockerPro.isActive() && !privacyPro.isActive()
                val someProIsPaused = adBlockerPro.isPaused() || privacyPro.isPaused()
                // && binds tighter than ||, so the flag is hasInvalidSubscription or (nothing
                // active and nothing paused). For example, two inactive statuses with one paused
                // give false unless hasInvalidSubscription is set. A null userId becomes an empty
                // string.
                Subscriptions(it.hasInvalidSubscription || neitherProNorPaused && !someProIsPaused, adBlockerPro, privacyPro, it.userId ?: "")
            }
}
