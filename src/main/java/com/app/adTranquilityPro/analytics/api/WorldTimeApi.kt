package com.app.adTranquilityPro.analytics.api

import com.app.adTranquilityPro.analytics.api.response.WorldTimeResponse
import retrofit2.Response
import retrofit2.http.GET

interface WorldTimeApi {
    /**
     * The absolute URL overrides the Retrofit base URL for this call only.
     */
    @GET("https://worldtimeapi.org/api/timezone/utc")
    suspend fun fetchWorldTime(): Response<WorldTimeResponse>
}
