/*
 * Runs the app's HTTP stack against a local server: an AuthInterceptor reading the token through
 * GetLocalAuthTokenUseCase, Retrofit built by RemoteSourceProviderImpl, and repositories on top.
 * SubscriptionsPreferences holds the token that both the interceptor and GetAuthTokenUseCase read.
 * Setting keyToken between calls therefore changes what the next request sends and what fetchToken
 * returns. Failures come back as Results whose messages are labels such as AUTHORIZATION_ERROR and
 * USER_ERROR.
 */
package com.app.adTranquilityPro.app.network

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.app.adTranquilityPro.app.network.interceptor.AuthInterceptor
import com.app.adTranquilityPro.app.network.provider.RemoteSourceProviderImpl
import com.app.adTranquilityPro.auth.api.AuthApi
import com.app.adTranquilityPro.auth.domain.GetAuthTokenUseCase
import com.app.adTranquilityPro.auth.domain.GetLocalAuthTokenUseCase
import com.app.adTranquilityPro.auth.repository.AuthRepositoryImpl
import com.app.adTranquilityPro.onboarding.api.VideoTutorialApi
import com.app.adTranquilityPro.onboarding.repository.VideoTutorialRepositoryImpl
import com.app.adTranquilityPro.subscriptions.db.SubscriptionsPreferences
import com.appsflyer.AppsFlyerLib
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import stubserver.StandInServer

@RunWith(RobolectricTestRunner::class)
class AuthorisedCallTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val preferences = SubscriptionsPreferences(context, Gson())
    private lateinit var server: StandInServer

    @Before
    fun startServer() {
        server = StandInServer.start(0)
        server.pointAppHere()
    }

    @After
    fun stopServer() = server.stop()

    /** The HTTP stack as the network module joins it: AuthInterceptor on OkHttp, Retrofit from the provider. */
    private fun <T : Any> api(kClass: Class<T>): T {
        // A new client for each api() call, each wrapping the same preferences.
        val client = OkHttpClient.Builder()
            .addInterceptor(AuthInterceptor(GetLocalAuthTokenUseCase(preferences)))
            .build()
        val builder = Retrofit.Builder().client(client)
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(Gson()))
        return RemoteSourceProviderImpl(builder, context).create(kClass)
    }

    private fun repository() = VideoTutorialRepositoryImpl(api(VideoTutorialApi::class.java))

    @Test
    fun withNoStoredTokenTheServerIsAskedAndAStoredOneIsKept() = runBlocking {
        val authRepository = AuthRepositoryImpl(context, api(AuthApi::class.java), AppsFlyerLib.getInstance())
        val useCase = GetAuthTokenUseCase(Dispatchers.IO, preferences, authRepository)
        // With nothing stored, fetchToken goes to the server, whose answer equals server.token for
        // the same id type and value.
        assertEquals(server.token("android_id", "device-1"), useCase.fetchToken("android_id", "device-1").getOrThrow())

        preferences.keyToken = "stored"
        // With keyToken set, the stored value is returned even for a different device id.
        assertEquals("stored", useCase.fetchToken("android_id", "device-2").getOrThrow())
    }

    @Test
    fun theStoredTokenGoesOutAsBearerAndWithoutItTheServerRefuses() = runBlocking {
        val refused = repository().sendQuickStartGuideEmail("user@example.com")
        // With no token stored, the server's refusal arrives as a failure labelled
        // AUTHORIZATION_ERROR.
        assertEquals("AUTHORIZATION_ERROR", refused.exceptionOrNull()?.message)

        preferences.keyToken = server.token("android_id", "device-1")
        assertTrue(repository().sendQuickStartGuideEmail("user@example.com").isSuccess)
        val sent = server.received("/api/v2/users/sendQuickStartGuideEmail")
        // last() takes the newest request on that path, the accepted one carrying the email.
        assertEquals("user@example.com", sent.last().get("email").asString)
    }

    @Test
    fun anHttp400ComesBackAsAFailedResult() = runBlocking {
        preferences.keyToken = server.token("android_id", "device-1")
        // An empty email draws an HTTP 400, labelled USER_ERROR.
        val result = repository().sendQuickStartGuideEmail("")
        assertEquals("USER_ERROR", result.exceptionOrNull()?.message)
    }
}
