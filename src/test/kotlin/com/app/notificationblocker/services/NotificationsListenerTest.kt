/*
 * Drives the Notifications listener service with three posted notifications and checks which ones
 * it cancels and stores. The init block resets FileProvider's static cache and starts Koin with
 * the notification filter module, plus the interactors, DAOs, whitelist repository and analytics
 * over an in-memory database. post() adds each notification to the service's active list before
 * delivering it, so a cancellation shows as its removal. With blocking on and one website
 * whitelisted, the test expects only the non-whitelisted browser notification to be stored and
 * removed.
 */
package com.app.notificationblocker.services

import android.app.Notification
import android.content.Context
import android.os.Process
import android.service.notification.StatusBarNotification
import androidx.core.content.FileProvider
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.app.adTranquilityPro.analytics.domain.AnalyticsEventTrackerInteractor
import com.app.adTranquilityPro.analytics.api.WorldTimeApi
import com.app.adTranquilityPro.analytics.repository.AnalyticsRepositoryImpl
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import com.app.adTranquilityPro.analytics.usecase.GetWorldTimeMillisUseCase
import com.app.adTranquilityPro.app.db.AppDatabase
import com.app.adTranquilityPro.app.db.AppFileSharedPreferences
import com.app.adTranquilityPro.app.db.AppSharedPreferences
import com.app.adTranquilityPro.app.repository.AppDataRepository
import com.app.adTranquilityPro.notificationblocker.domain.NotificationBlockerInteractor
import com.app.adTranquilityPro.notificationblocker.domain.NotificationsConverter
import com.app.adTranquilityPro.notificationblocker.domain.NotificationsInteractor
import com.app.adTranquilityPro.notificationblocker.repository.NotificationsRepository
import com.app.adTranquilityPro.settingsmain.di.notificationFilterModule
import com.app.adTranquilityPro.settingsmain.repository.WhitelistWebsiteRepository
import com.app.adTranquilityPro.settingsmain.repository.WhitelistWebsiteRepositoryImpl
import com.app.adTranquilityPro.utils.AppMetadataProvider
import com.app.adTranquilityPro.vpn.domain.VpnStatsInteractor
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class NotificationsListenerTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * allowMainThreadQueries lifts Room's main-thread check for this database.
     */
    private val db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()
    private val appData = AppDataRepository(AppSharedPreferences(context), AppFileSharedPreferences(context, Gson()))

    /**
     * Retrofit needs a base URL to build; only the loopback address is given.
     */
    private val worldTimeApi = Retrofit.Builder().baseUrl("http://127.0.0.1/")
        .addConverterFactory(GsonConverterFactory.create()).build().create(WorldTimeApi::class.java)

    init {
        // FileProvider keeps each authority's root statically, and every test has its own cache dir.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        // Koin is started once per test and stopped in tearDown.
        startKoin {
            modules(notificationFilterModule, module {
                // factory builds a new NotificationBlockerInteractor on each lookup. The others
                // below are single instances.
                factory { NotificationBlockerInteractor(get(), get()) }
                single { NotificationsInteractor(NotificationsRepository(db.notificationsDao(), NotificationsConverter(), appData)) }
                single { db.filterWordDao() }
                single { appData }
                single<WhitelistWebsiteRepository> { WhitelistWebsiteRepositoryImpl(db.whitelistWebsiteDao()) }
                // Runs on GlobalScope, whose work is not tied to the test and is not cancelled in
                // tearDown.
                single { AnalyticsEventTrackerInteractor(GlobalScope, emptyList(), VpnStatsInteractor(db.vpnStatsDao()),
                    GetWorldTimeMillisUseCase(Dispatchers.IO, AnalyticsRepositoryImpl(worldTimeApi)), appData, AppMetadataProvider(context as android.app.Application)) }
            })
        }
    }

    @After
    fun tearDown() {
        stopKoin()
        db.close()
    }

    /**
     * Builds a notification on the "sites" channel with id 1, using the package as both package
     * and op package, and the given tag.
     */
    private fun post(service: Notifications, pkg: String, tag: String?): StatusBarNotification {
        val notification = Notification.Builder(context, "sites").setContentTitle("Sale").setContentText("Buy now").build()
        val sbn = StatusBarNotification(pkg, pkg, 1, tag, 0, 0, 0, notification, Process.myUserHandle(), System.currentTimeMillis())
        // Registering it as active first lets the service's cancellation show up in
        // activeNotifications.
        shadowOf(service).addActiveNotification(sbn)
        // Delivers it the way the system would; the sbn is returned to the caller.
        service.onNotificationPosted(sbn)
        return sbn
    }

    @Test
    fun aBlockedAppsNotificationIsCancelledAndStoredButAWhitelistedSiteOrAnotherAppIsNot() = runBlocking {
        // Turns notification blocking on before the service is created.
        appData.setBlockNotification(true)
        // friendly.example is whitelisted, so only the spam.example tag is left to be blocked for
        // the browser.
        db.whitelistWebsiteDao().addWebsiteIfNotExists("friendly.example")
        val service = Robolectric.buildService(Notifications::class.java).create().get()
        // The service is connected before anything is posted.
        service.onListenerConnected()

        post(service, "com.android.chrome", "https://spam.example/push")
        post(service, "com.android.chrome", "https://friendly.example/news")
        // A notification from another package, with no tag.
        post(service, "com.example.mail", null)
        // Polls up to 50 × 100 ms (5 s) for the first stored row. It stops sleeping once the count
        // is non-zero.
        repeat(50) { if (db.notificationsDao().getCount() == 0) Thread.sleep(100) }
        // An extra 300 ms lets any further stores or cancellations finish before the assertions.
        Thread.sleep(300)

        // Only one row, from the browser, may be stored: the whitelisted site and the other app
        // are not.
        assertEquals(listOf("com.android.chrome"), db.notificationsDao().getPage(10, 0).map { it.packageName })
        // The spam notification is gone from the active list; the whitelisted one and the tagless
        // mail one remain, in posting order.
        assertEquals(listOf("https://friendly.example/news", null), service.activeNotifications.map { it.tag })
    }
}
