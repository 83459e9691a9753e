/*
 * Adds a Bearer Authorization header, built from the locally stored token, to every outgoing
 * request.
 */
package com.app.adTranquilityPro.app.network.interceptor

import com.app.adTranquilityPro.auth.domain.GetLocalAuthTokenUseCase
import okhttp3.Interceptor
import okhttp3.Response

class AuthInterceptor(
    private val getLocalAuthTokenUseCase: GetLocalAuthTokenUseCase
): Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val newRequest = chain.request().newBuilder()
        // Blocks the calling OkHttp thread until the token is emitted.
        val token = getLocalAuthTokenUseCase.invoke().blockingGet()

        newRequest.addHeader("Authorization", "Bearer $token")

        return chain.proceed(newRequest.build())
    }
}
