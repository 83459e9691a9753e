package com.app.adTranquilityPro.analytics.api

import com.app.adTranquilityPro.analytics.api.response.WorldTimeResponse
import retrofit2.Response
import retrofit2.http.GET

interface WorldTimeApi {
    /**
     * Resolved against the same base URL setting as every other API (R.string.api_base_url), so a
     * run here asks the stand-in server; a failed call lets the caller fall back to the device clock.
     */
    @GET("/api/timezone/utc")
    suspend fun fetchWorldTime(): Response<WorldTimeResponse>
}
