/*
 * Robolectric tests of buying without a connected store and of CheckSubscriptionsWorker's interval
 * gate, on SubscriptionsFixture. The first test starts the billing client, confirms it is not
 * ready and runs BuyPlanUseCase on a hand-built weekly plan. It then checks the result, the stored
 * plan flags and that no verification request was sent. The second test registers the fixture's
 * objects in Koin for the worker and moves the registered time either side of
 * SubscriptionInteractor.debugIntervalMinutes. It then counts the subscription checks that reach
 * the server. stopKoin runs after each test, so the next one can start Koin again.
 */
package com.app.adTranquilityPro.subscriptions

import androidx.activity.ComponentActivity
import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import com.app.adTranquilityPro.app.repository.AppDataRepository
import com.app.adTranquilityPro.billing.domain.PurchaseStatus
import com.app.adTranquilityPro.subscriptions.domain.BuyPlanUseCase
import com.app.adTranquilityPro.subscriptions.domain.EstimateProrationModeUseCase
import com.app.adTranquilityPro.subscriptions.domain.SubscriptionInteractor
import com.app.adTranquilityPro.subscriptions.ui.plans.PlanInfo
import com.app.adTranquilityPro.subscriptions.ui.plans.PlanType
import com.app.adTranquilityPro.subscriptions.ui.plans.VerifyPurchaseData
import com.app.adTranquilityPro.subscriptions.worker.CheckSubscriptionsWorker
import com.app.adTranquilityPro.vpn.domain.VpnInteractor
import com.android.billingclient.api.ProductDetails
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class StoreAndWorkerTest {
    private val f = SubscriptionsFixture()

    @After
    fun stop() {
        stopKoin()
        f.server.stop()
    }

    @Test
    fun withoutTheStoreServiceABuyEndsUnpaid() {
        // onCreate starts the billing client, and idling the main looper lets its connection
        // attempt settle before isReady is read.
        f.billingClient.onCreate()
        ShadowLooper.idleMainLooper()
        assertFalse(f.billingClient.billingClient!!.isReady)

        // A ComponentActivity is created and set up before the buy is started.
        Robolectric.buildActivity(ComponentActivity::class.java).setup()
        // The product JSON carries no offers; only the PlanInfo below supplies the base plan id
        // and token.
        val details = ProductDetails::class.java.getDeclaredConstructor(String::class.java).apply { isAccessible = true }
            .newInstance("""{"productId":"2025.pro","type":"subs","title":"t","name":"n","description":"d"}""")
        val plan = PlanInfo(false, 4.99, "6.65", "4.99", PlanType.PerWeek, true, false, "USD", "ss-ps-weekly-2025", "tok", details)
        // blockingFirst blocks until the buy stream emits its first result.
        val result = BuyPlanUseCase(f.billingClient, f.interactor, f.appData, EstimateProrationModeUseCase(f.interactor))(plan, false)
            .blockingFirst()

        // The store answers that the flow could not start; nothing is sent for verification.
        assertEquals(VerifyPurchaseData.Other(PurchaseStatus.Unknown), result)
        assertFalse(f.preferences.isUserSubscriptionActive)
        assertFalse(f.preferences.spamPlanInfo.isActive() || f.preferences.privacyPlanInfo.isActive())
        assertTrue(f.server.received("/api/v1/in-app-payments/verify-purchases").isEmpty())
    }

    @Test
    fun theWorkerSkipsTheCheckInsideItsIntervalAndRunsItAfter() {
        // The worker takes app data, the interactor, the VPN object and the "IO_SCOPE" scope from
        // this Koin module. MainScope stands in as that scope.
        startKoin {
            modules(module {
                single { f.appData }
                single { f.interactor }
                single { f.vpn }
                single<CoroutineScope>(named("IO_SCOPE")) { MainScope() }
            })
        }
        f.appData.setEmail("buyer@example.com")
        // checks counts how many subscription-check requests the server has received so far.
        val checks = { f.server.received("/api/v2/users/subscriptions").size }
        // Every call builds a new worker, starts it and blocks until its result is ready.
        val worker = { TestListenableWorkerBuilder<CheckSubscriptionsWorker>(f.context).build().startWork().get() }

        // With an interval of N minutes, the registered time lies N−1 minutes back, inside the
        // interval, so the worker should skip the check.
        f.appData.setRegisteredTime(System.currentTimeMillis() - (SubscriptionInteractor.debugIntervalMinutes - 1) * 60_000)
        assertEquals(ListenableWorker.Result.success(), worker())
        // The pause gives any background check time to reach the server before zero checks are
        // asserted.
        Thread.sleep(500)
        assertEquals(0, checks())

        // Now the registered time lies N+1 minutes back, past the interval, so exactly one check
        // should follow.
        f.appData.setRegisteredTime(System.currentTimeMillis() - (SubscriptionInteractor.debugIntervalMinutes + 1) * 60_000)
        assertEquals(ListenableWorker.Result.success(), worker())
        f.await { checks() == 1 }
    }
}
