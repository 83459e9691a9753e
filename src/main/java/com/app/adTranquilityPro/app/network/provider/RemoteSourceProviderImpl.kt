/*
 * Builds a Retrofit service on each call, first setting the base URL from ApiBaseUrl.get on the
 * shared builder.
 */
package com.app.adTranquilityPro.app.network.provider

import android.content.Context
import retrofit2.Retrofit

class RemoteSourceProviderImpl constructor(
    private val retrofitBuilder: Retrofit.Builder,
    private val context: Context,
) : RemoteSourceProvider {
    override fun <T : Any> create(kClass: Class<T>): T {
        retrofitBuilder.baseUrl(ApiBaseUrl.get(context))
        return retrofitBuilder
            .build()
            .create(kClass)
    }
}
