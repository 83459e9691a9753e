/*
 * Robolectric tests that run the account-deletion and e-mail use cases through their real
 * repositories against a StandInServer that the app is pointed at. api() builds a Retrofit service
 * through RemoteSourceProviderImpl, with an OkHttp interceptor that attaches a bearer token from
 * the server. The tests then read the server's side of the exchange, such as the deletion code it
 * issued or the request bodies it received, to check the use cases' results.
 */
package com.app.adTranquilityPro.settingsmain

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.app.adTranquilityPro.analytics.api.EmailDataApi
import com.app.adTranquilityPro.analytics.repository.EmailDataRepository
import com.app.adTranquilityPro.app.db.AppFileSharedPreferences
import com.app.adTranquilityPro.app.db.AppSharedPreferences
import com.app.adTranquilityPro.app.network.provider.RemoteSourceProviderImpl
import com.app.adTranquilityPro.app.repository.AppDataRepository
import com.app.adTranquilityPro.settingsmain.api.SettingsApi
import com.app.adTranquilityPro.settingsmain.repository.SettingsRepositoryImpl
import com.app.adTranquilityPro.settingsmain.usecase.AuthorizeAccountDeletionUseCase
import com.app.adTranquilityPro.settingsmain.usecase.RequestAccountDeletionUseCase
import com.app.adTranquilityPro.settingsmain.usecase.SendRetainOfferOnEmailUseCase
import com.app.adTranquilityPro.settingsmain.usecase.SendStripePlanUpdateEmailUseCase
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubserver.StandInServer

@RunWith(RobolectricTestRunner::class)
class SettingsServerTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val server = StandInServer.start(0).also { it.pointAppHere() }
    private val email = "user@example.com"
    /**
     * The stored e-mail is the address the deletion and plan-update use cases send, since they
     * take no e-mail argument.
     */
    private val preferences = AppSharedPreferences(context).apply { setUserEmail(email) }

    private fun <T : Any> api(type: Class<T>): T {
        // Every request gets an Authorization header. The token is fetched from the server each
        // time the interceptor runs.
        val client = OkHttpClient.Builder().addInterceptor {
            it.proceed(it.request().newBuilder().header("Authorization", "Bearer " + server.token("d", "i")).build())
        }.build()
        return RemoteSourceProviderImpl(
            Retrofit.Builder().client(client).addConverterFactory(GsonConverterFactory.create()), context
        ).create(type)
    }

    /**
     * Stopping the server after every test releases it before the next test instance starts a new
     * one.
     */
    @After
    fun stop() = server.stop()

    @Test
    fun theStandInsCodeAuthorisesTheDeletionAndAWrongCodeDoesNot() = runBlocking {
        val repository = SettingsRepositoryImpl(preferences, api(SettingsApi::class.java))

        // Deletion is requested first, so the server holds a code for this e-mail that
        // deletionCode can read.
        assertTrue(RequestAccountDeletionUseCase(Dispatchers.IO, repository)().isSuccess)
        val code = server.deletionCode(email)
        val authorize = AuthorizeAccountDeletionUseCase(Dispatchers.IO, repository)
        // The wrong code is the real one plus one, wrapping to 100000 when the real code is 999999
        // so the value stays six digits. For example, 123456 gives 123457.
        assertTrue(authorize(if (code == 999999) 100000 else code + 1).isFailure)
        assertEquals("success", authorize(code).getOrThrow().status)
    }

    @Test
    fun theRetainOfferAndThePlanUpdateMailGoToTheStoredAddress() = runBlocking {
        val emails = EmailDataRepository(api(EmailDataApi::class.java))
        assertTrue(SendRetainOfferOnEmailUseCase(Dispatchers.IO, emails)(email).isSuccess)
        val appData = AppDataRepository(preferences, AppFileSharedPreferences(context, Gson()))
        // AppDataRepository reads the e-mail from the same preferences, which is how the use case
        // finds the stored address.
        assertTrue(SendStripePlanUpdateEmailUseCase(Dispatchers.IO, emails, appData)().isSuccess)
        val sent = server.received("/api/v2/users/initiate-pro-subscription-upgrade")
        // single() requires exactly one upgrade request to have reached the server.
        assertEquals(email, sent.single().get("email").asString)
    }
}
