package com.app.adTranquilityPro.settingsmain

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.app.adTranquilityPro.app.db.AppSharedPreferences
import com.app.adTranquilityPro.app.network.provider.RemoteSourceProviderImpl
import com.app.adTranquilityPro.settingsmain.api.SettingsApi
import com.app.adTranquilityPro.settingsmain.repository.SettingsRepositoryImpl
import com.app.adTranquilityPro.settingsmain.usecase.AuthorizeAccountDeletionUseCase
import com.app.adTranquilityPro.settingsmain.usecase.RequestAccountDeletionUseCase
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
class AccountDeletionTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val server = StandInServer.start(0).also { it.pointAppHere() }

    @After
    fun stop() = server.stop()

    @Test
    fun theStandInsCodeAuthorisesTheDeletionAndAWrongCodeDoesNot() = runBlocking {
        val email = "delete.me@example.com"
        val preferences = AppSharedPreferences(context).apply { setUserEmail(email) }
        val client = OkHttpClient.Builder().addInterceptor {
            it.proceed(it.request().newBuilder().header("Authorization", "Bearer " + server.token("d", "i")).build())
        }.build()
        val api = RemoteSourceProviderImpl(
            Retrofit.Builder().client(client).addConverterFactory(GsonConverterFactory.create()), context
        ).create(SettingsApi::class.java)
        val repository = SettingsRepositoryImpl(preferences, api)

        assertTrue(RequestAccountDeletionUseCase(Dispatchers.IO, repository)().isSuccess)
        val code = server.deletionCode(email)
        val authorize = AuthorizeAccountDeletionUseCase(Dispatchers.IO, repository)
        assertTrue(authorize(if (code == 999999) 100000 else code + 1).isFailure)
        assertEquals("success", authorize(code).getOrThrow().status)
    }
}
