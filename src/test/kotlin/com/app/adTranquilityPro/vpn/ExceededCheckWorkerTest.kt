/*
 * Runs RepeatedExceededCheckWorker directly against the subscriptions fixture and an in-memory
 * Room database. The server grants two plans and marks the second one's usage as exceeded. The
 * stored statuses still say both plans are active, and the last VPN status is on. Koin receives
 * the fixture's objects and an analytics interactor, and a delayed stats job is enqueued. After
 * the worker runs, the test expects success, an exceeded privacy status, a cleared VPN status, a
 * started ExceededConnectService and a cancelled stats job.
 */
package com.app.adTranquilityPro.vpn

import androidx.room.Room
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.testing.TestListenableWorkerBuilder
import com.app.adTranquilityPro.analytics.api.WorldTimeApi
import com.app.adTranquilityPro.analytics.domain.AnalyticsEventTrackerInteractor
import com.app.adTranquilityPro.analytics.repository.AnalyticsRepositoryImpl
import com.app.adTranquilityPro.analytics.usecase.GetWorldTimeMillisUseCase
import com.app.adTranquilityPro.app.db.AppDatabase
import com.app.adTranquilityPro.exceeded.RepeatedExceededCheckWorker
import com.app.adTranquilityPro.exceeded.SendStatsBeforeMidnightWorker
import com.app.adTranquilityPro.subscriptions.SubscriptionsFixture
import com.app.adTranquilityPro.subscriptions.domain.SubscriptionStatus
import com.app.adTranquilityPro.utils.AppMetadataProvider
import com.app.adTranquilityPro.vpn.domain.VpnStatsInteractor
import com.app.adTranquilityPro.vpn.service.ExceededConnectService
import android.app.Application
import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Robolectric supplies the Android context, preferences and service-start records used here.
 */
@RunWith(RobolectricTestRunner::class)
class ExceededCheckWorkerTest {
    private val f = SubscriptionsFixture()
    /**
     * allowMainThreadQueries lifts Room's main-thread check for this database.
     */
    private val db = Room.inMemoryDatabaseBuilder(f.context, AppDatabase::class.java).allowMainThreadQueries().build()

    @After
    fun tearDown() {
        // Koin can be started only once per process, so each test stops it for the next one.
        stopKoin()
        f.server.stop()
        db.close()
    }

    @Test
    fun theCheckFindsThePlanStillExceededStopsTheVpnAndKeepsTheExceededService() = runBlocking {
        val email = "user@example.com"
        // Both plans end 30 days after the current time.
        val end = Instant.now().plus(30, ChronoUnit.DAYS)
        // spam shield active, privacy shield out of traffic for today
        f.server.grantPlan(email, "stripe", "ss-monthly-2025", end)
        // exceedUsage receives the id returned by the second grant, so only that plan is over its
        // usage.
        f.server.exceedUsage(f.server.grantPlan(email, "stripe", "ps-monthly-2025", end))
        // the last check found both plans active
        f.preferences.privacyPlanInfo = SubscriptionStatus.Active(false, null)
        f.preferences.spamPlanInfo = SubscriptionStatus.Active(false, null)
        f.appData.setEmail(email)
        f.appData.setServerId("de-fra-1")
        // Stored as on, so the later assertFalse proves the worker cleared it.
        f.appData.setLastVpnStatus(true)
        // These static flags outlive a single test, so they are reset before the worker runs.
        ExceededConnectService.startRequested = false
        ExceededConnectService.foregroundStarted = false
        // no analytics events: their factory keeps the first repository it is given
        val analytics = AnalyticsEventTrackerInteractor(
            CoroutineScope(Job()).apply { cancel() }, emptyList(), VpnStatsInteractor(db.vpnStatsDao()),
            GetWorldTimeMillisUseCase(Dispatchers.IO, AnalyticsRepositoryImpl(f.provider.create(WorldTimeApi::class.java))),
            f.appData, AppMetadataProvider(f.context as Application),
        )
        // Registers the fixture's objects and the analytics interactor as Koin singles.
        startKoin { modules(module { single { f.appData }; single { f.vpn }; single { f.interactor }; single { analytics } }) }
        // The one-hour delay keeps the job waiting, so only a cancellation can change its state.
        // The tag lets it be found by name.
        val pendingStats = OneTimeWorkRequestBuilder<SendStatsBeforeMidnightWorker>()
            .setInitialDelay(1, TimeUnit.HOURS).addTag("SendStatsWorkerTag").build()
        // result.get() blocks until WorkManager has recorded the request.
        f.workManager.enqueue(pendingStats).result.get()

        // Builds and runs the worker in-process, with no scheduling; doWork suspends inside
        // runBlocking.
        val result = TestListenableWorkerBuilder.from(f.context, RepeatedExceededCheckWorker::class.java).build().doWork()

        assertEquals(ListenableWorker.Result.success(), result)
        assertTrue(f.preferences.privacyPlanInfo.isExceeded())
        assertFalse(f.appData.appSharedPreferences.getLastVpnStatus())
        // The service is started from the domain's own scopes, so the test waits for Robolectric
        // to record the start.
        f.await { shadowOf(f.context as Application).peekNextStartedService() != null }
        // nextStartedService consumes the record that peekNextStartedService only looked at.
        assertEquals(ExceededConnectService::class.java.name, shadowOf(f.context as Application).nextStartedService.component?.className)
        // The stats job enqueued above must have been cancelled by the worker's run.
        assertEquals(WorkInfo.State.CANCELLED, f.workManager.getWorkInfoById(pendingStats.id).get().state)
    }
}
