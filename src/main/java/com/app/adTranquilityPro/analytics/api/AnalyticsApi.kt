/*
 * Retrofit call that posts analytics events as one JSON array; nothing is sent until the returned
 * Completable is subscribed.
 */
package com.app.adTranquilityPro.analytics.api

import com.google.gson.JsonObject
import io.reactivex.rxjava3.core.Completable
import retrofit2.http.Body
import retrofit2.http.POST

interface AnalyticsApi {
    @POST("/api/v1/analytics")
    fun sendAnalytics(@Body body: List<JsonObject>): Completable
}
