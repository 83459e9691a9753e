/*
 * Runs the analytics, review-email and push code against a local HTTP server and an in-memory Room
 * database. Events pass through AnalyticsEventTrackerInteractor to a Firebase gateway and to a
 * backend gateway. The backend gateway keeps events in the analytics_event table while offline and
 * posts them once online. All Retrofit APIs share one client carrying a server-minted bearer
 * token. One repository holds the stored email for both the interactor and Koin.
 */
package com.app.adTranquilityPro.analytics

import android.app.Application
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.app.adTranquilityPro.analytics.api.AnalyticsApi
import com.app.adTranquilityPro.analytics.api.EmailDataApi
import com.app.adTranquilityPro.analytics.api.WorldTimeApi
import com.app.adTranquilityPro.analytics.api.request.EmailDataRequest
import com.app.adTranquilityPro.analytics.domain.AnalyticsEventConverter
import com.app.adTranquilityPro.analytics.domain.AnalyticsEventTrackerInteractor
import com.app.adTranquilityPro.analytics.domain.EmailDataInteractor
import com.app.adTranquilityPro.analytics.gateway.BackendAnalyticsEventTrackerGateway
import com.app.adTranquilityPro.analytics.gateway.FirebaseAnalyticsEventTrackerGateway
import com.app.adTranquilityPro.analytics.repository.AnalyticsRepositoryImpl
import com.app.adTranquilityPro.analytics.repository.EmailDataRepository
import com.app.adTranquilityPro.analytics.usecase.GetWorldTimeMillisUseCase
import com.app.adTranquilityPro.app.db.AppDatabase
import com.app.adTranquilityPro.app.db.AppFileSharedPreferences
import com.app.adTranquilityPro.app.db.AppSharedPreferences
import com.app.adTranquilityPro.app.gateway.NetworkGateway
import com.app.adTranquilityPro.app.repository.AppDataRepository
import com.app.adTranquilityPro.pushmessages.api.PushTokenApi
import com.app.adTranquilityPro.pushmessages.domain.PushMessagesInteractor
import com.app.adTranquilityPro.pushmessages.repository.PushTokenRepository
import com.app.adTranquilityPro.pushmessages.service.AppFirebaseMessagingService
import android.app.NotificationManager
import android.content.Intent
import com.google.firebase.messaging.RemoteMessage
import org.robolectric.Robolectric
import com.app.adTranquilityPro.utils.AppMetadataProvider
import com.app.adTranquilityPro.vpn.domain.VpnStatsInteractor
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import stubserver.StandInServer
import timber.log.Timber

@RunWith(RobolectricTestRunner::class)
class AnalyticsAndPushTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val server = StandInServer.start(0)
    /**
     * New in-memory database per test instance, so no queued event leaks between tests; it is
     * closed in tearDown.
     */
    private val db = Room.inMemoryDatabaseBuilder(app, AppDatabase::class.java).build()
    /**
     * SupervisorJob keeps one failed child from cancelling the rest; IO work runs off the test
     * thread, which is why the tests poll with waitFor.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val repository = AppDataRepository(AppSharedPreferences(app), AppFileSharedPreferences(app, Gson()))

    // The app's server calls carry the device's token, as the app's own client adds it.
    private val retrofit = Retrofit.Builder()
        .baseUrl(server.baseUrl())
        .client(OkHttpClient.Builder().addInterceptor { chain ->
            chain.proceed(chain.request().newBuilder()
                .header("Authorization", "Bearer " + server.token("device", "installation")).build())
        }.build())
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
        .build()

    private val network = NetworkGateway(app)
    private val firebase = FirebaseAnalytics.getInstance(app)
    /**
     * Lazy, so it is built on first use inside a test, after init has started Koin; the email,
     * push and notification tests never build it.
     */
    private val interactor by lazy {
        AnalyticsEventTrackerInteractor(
            scope,
            listOf(
                FirebaseAnalyticsEventTrackerGateway(firebase),
                BackendAnalyticsEventTrackerGateway(
                    network, db.analyticsEventDao(), AnalyticsEventConverter(), retrofit.create(AnalyticsApi::class.java)
                ),
            ),
            VpnStatsInteractor(db.vpnStatsDao()),
            GetWorldTimeMillisUseCase(Dispatchers.IO, AnalyticsRepositoryImpl(retrofit.create(WorldTimeApi::class.java))),
            repository,
            AppMetadataProvider(app),
        )
    }

    init {
        // Started per test instance and stopped in tearDown, because calling startKoin while one
        // is already running would throw.
        startKoin { modules(module { single { repository } }) }
        repository.setEmail("user@example.com")
    }

    @After
    fun tearDown() {
        // Timber's forest is static, so the tree planted by register() would outlive this test;
        // the scope is cancelled before the database closes so no pending write hits a closed
        // database.
        Timber.uprootAll()
        scope.cancel()
        db.close()
        server.stop()
        stopKoin()
    }

    /**
     * Polls every 50 ms for up to 10 s, idling the main looper between checks so work posted there
     * can run; past the deadline it fails with a message such as timed out waiting for the upload.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(app.mainLooper).idle()
            Thread.sleep(50)
        }
    }

    /**
     * Reads event names straight from analytics_event, showing the queue as stored; List(c.count)
     * moves the cursor once per row and use closes it.
     */
    private fun queued() = db.query("SELECT eventName FROM analytics_event", null).use { c ->
        List(c.count) { c.moveToNext(); c.getString(0) }
    }

    @Test
    fun eventWaitsInTheQueueWhileOfflineAndIsPostedAndRemovedOnceOnline() {
        network.connectionSubject.onNext(false)
        interactor.sendPrivacyPolicyEvent()
        waitFor("the queued event") { queued() == listOf("privacy_policy") }
        // Half a second more gives any early upload time to show before the table and server log
        // are checked again.
        Thread.sleep(500)
        assertEquals(listOf("privacy_policy"), queued())
        assertTrue(server.received("/api/v1/analytics").isEmpty())

        // Going online is the only change; the table must then empty, and exactly one request must
        // carry the event name and the stored email.
        network.connectionSubject.onNext(true)
        waitFor("the upload") { queued().isEmpty() }
        val sent = server.received("/api/v1/analytics").single()
        assertEquals("privacy_policy", sent["eventName"].asString)
        assertEquals("user@example.com", sent["eventPayload"].asJsonObject["email"].asString)
    }

    @Test
    fun errorLoggedThroughThePlantedTreeBecomesANonFatalEvent() {
        network.connectionSubject.onNext(false)
        // After register(), errors logged through Timber reach the interactor; being offline keeps
        // the event in the table for waitFor to see.
        interactor.register()
        Timber.e(IllegalStateException("disk full"))
        // This call has no throwable, so it adds no event: exactly one non_fatal_crash is expected
        // below.
        Timber.e("no throwable, nothing to report")
        waitFor("the crash event") { queued().isNotEmpty() }
        val logged = firebase.loggedEvents.filter { it.first == "non_fatal_crash" }
        assertEquals(1, logged.size)
        // The error text starts with the exception's simple class name, a newline, the message and
        // another newline.
        assertTrue(logged[0].second.getString("error")!!.startsWith("IllegalStateException\ndisk full\n"))
    }

    @Test
    fun reviewEmailGoesToTheServerUnlessTheAddressIsEmpty() = runBlocking {
        val emails = EmailDataInteractor(EmailDataRepository(retrofit.create(EmailDataApi::class.java)))
        fun request(email: String) = EmailDataRequest(email, "t1", "1.0", "model", "35", "fine", 5f, "Android")

        // An empty address still returns success but sends nothing, so that path's log stays
        // empty.
        assertTrue(emails.updateEmailData(request("")).isSuccess)
        assertTrue(server.received("/api/v2/users/sendReviewEmail").isEmpty())
        assertTrue(emails.updateEmailData(request("user@example.com")).isSuccess)
        assertEquals("user@example.com", server.received("/api/v2/users/sendReviewEmail").single()["email"].asString)
    }

    @Test
    fun pushTokenIsUploadedForTheStoredEmailOnly() = runBlocking {
        val push = PushMessagesInteractor(PushTokenRepository(retrofit.create(PushTokenApi::class.java)), repository)
        // With no stored email the call succeeds without a request; the second call, after the
        // email is restored, sends email and token together.
        repository.setEmail("")
        assertTrue(push.sendToken("token-1").isSuccess)
        assertTrue(server.received("/api/v1/users/set-fcm-token").isEmpty())
        repository.setEmail("user@example.com")
        assertTrue(push.sendToken("token-2").isSuccess)
        val sent = server.received("/api/v1/users/set-fcm-token").single()
        assertEquals(listOf("user@example.com", "token-2"), listOf(sent["email"].asString, sent["token"].asString))
    }

    @Test
    fun pushMessagePostsANotificationWhoseTapOpensTheAppWithTheExtras() {
        val service = Robolectric.setupService(AppFirebaseMessagingService::class.java)
        val manager = app.getSystemService(NotificationManager::class.java)
        service.onMessageReceived(RemoteMessage.Builder("app@fcm").setData(
            mapOf("title" to "Plan ends soon", "body" to "Renew today", "action" to "deep_link", "deepLink" to "app://plans")
        ).build())
        service.onMessageReceived(RemoteMessage.Builder("app@fcm").setData(
            mapOf("title" to "Deleted", "body" to "Account removed", "action" to "gps-account-deleted")
        ).build())

        // Keyed by title to find each message's notification; associateBy keeps only the last of
        // any duplicate title.
        val posted = shadowOf(manager).allNotifications.associateBy { it.extras.getString("android.title") }
        assertEquals("Renew today", posted.getValue("Plan ends soon").extras.getString("android.text"))
        assertEquals("channel_1", posted.getValue("Plan ends soon").channelId)
        // savedIntent is the Intent the PendingIntent wraps, which is what a tap would launch: the
        // main activity, with deepLink copied as an extra.
        val open = shadowOf(posted.getValue("Plan ends soon").contentIntent).savedIntent
        assertEquals("com.app.adTranquilityPro.app.ui.MainActivityNew", open.component?.className)
        assertEquals("app://plans", open.getStringExtra("deepLink"))
        // The account-deleted action instead opens an ACTION_VIEW intent on a URI containing
        // accountdeletion.
        val deleted = shadowOf(posted.getValue("Deleted").contentIntent).savedIntent
        assertEquals(Intent.ACTION_VIEW, deleted.action)
        assertTrue(deleted.dataString!!.contains("accountdeletion"))
    }
}
