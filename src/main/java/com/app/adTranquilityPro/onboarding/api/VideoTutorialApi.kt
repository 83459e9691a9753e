package com.app.adTranquilityPro.onboarding.api

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface VideoTutorialApi {
    /**
     * Asks the server to e-mail the quick-start guide to the given address; only the status code
     * carries meaning.
     */
    @GET("/api/v2/users/sendQuickStartGuideEmail")
    suspend fun sendQuickStartGuideEmail(@Query("email") email: String): Response<Unit>
}
