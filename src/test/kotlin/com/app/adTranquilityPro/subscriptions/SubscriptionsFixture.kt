package com.app.adTranquilityPro.subscriptions

import android.content.Context
import android.os.IBinder
import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.WorkManagerTestInitHelper
import androidx.work.WorkManager
import com.app.adTranquilityPro.app.db.AppFileSharedPreferences
import com.app.adTranquilityPro.app.db.AppSharedPreferences
import com.app.adTranquilityPro.app.di.ThingSerializer
import com.app.adTranquilityPro.app.domain.FeaturesInteractor
import com.app.adTranquilityPro.app.domain.InstallationIdInteractor
import com.app.adTranquilityPro.app.network.interceptor.AuthInterceptor
import com.app.adTranquilityPro.app.network.provider.RemoteSourceProviderImpl
import com.app.adTranquilityPro.app.repository.AppDataRepository
import com.app.adTranquilityPro.app.ui.CurrentActivityHolder
import com.app.adTranquilityPro.auth.api.AuthApi
import com.app.adTranquilityPro.auth.domain.GetAuthTokenUseCase
import com.app.adTranquilityPro.auth.domain.GetLocalAuthTokenUseCase
import com.app.adTranquilityPro.auth.repository.AuthRepositoryImpl
import com.app.adTranquilityPro.billing.api.BillingApi
import com.app.adTranquilityPro.billing.domain.AppBillingClient
import com.app.adTranquilityPro.billing.domain.BillingInteractor
import com.app.adTranquilityPro.billing.repository.BillingRepositoryImpl
import com.app.adTranquilityPro.common.PermissionCheckerImpl
import com.app.adTranquilityPro.settingsmain.db.SettingsPreferences
import com.app.adTranquilityPro.settingsmain.domain.SettingsInteractor
import com.app.adTranquilityPro.subscriptions.api.SubscriptionApi
import com.app.adTranquilityPro.subscriptions.api.SubscriptionWithLongTimeoutApi
import com.app.adTranquilityPro.subscriptions.db.SubscriptionsPreferences
import com.app.adTranquilityPro.subscriptions.domain.SubscriptionConverter
import com.app.adTranquilityPro.subscriptions.domain.SubscriptionInteractor
import com.app.adTranquilityPro.subscriptions.domain.SubscriptionStatus
import com.app.adTranquilityPro.subscriptions.repository.PeriodicSubscriptionCheckingGateway
import com.app.adTranquilityPro.subscriptions.repository.SubscriptionRepositoryImpl
import com.app.adTranquilityPro.subscriptions.worker.CheckSubscriptionsPlanner
import com.app.adTranquilityPro.vpn.api.VpnApi
import com.app.adTranquilityPro.vpn.db.VpnConfigPreferences
import com.app.adTranquilityPro.vpn.domain.CurrentVpnConfigHolder
import com.app.adTranquilityPro.vpn.domain.VpnConfigConverter
import com.app.adTranquilityPro.vpn.domain.VpnInteractor
import com.app.adTranquilityPro.vpn.domain.model.VpnConfigInfo
import com.app.adTranquilityPro.vpn.domain.model.VpnStatusInfo
import com.app.adTranquilityPro.vpn.gateway.VpnGateway
import com.app.adTranquilityPro.vpn.repository.RemoteVpnConfigRepository
import com.app.adTranquilityPro.vpn.service.ExceededConnectServiceStarter
import com.app.adTranquilityPro.vpn.usecase.GetSelectedVpnConfigsUseCase
import com.app.adTranquilityPro.vpn.usecase.GetVpnConfigsUseCase
import com.app.adTranquilityPro.vpn.usecase.GetVpnServersUseCase
import com.appsflyer.AppsFlyerLib
import com.google.gson.GsonBuilder
import io.reactivex.rxjava3.core.Flowable
import java.time.Instant
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubserver.StandInServer

/** The VPN is a device: this one only counts the disconnects the domain asks for. */
class CountingVpnGateway : VpnGateway {
    /**
     * Incremented by disconnect(); tests read it to count the disconnects the domain requested.
     */
    var disconnects = 0
    override fun connect(configInfo: VpnConfigInfo) = Unit
    override fun connectWithRetry(configInfo: VpnConfigInfo) = Unit
    override fun disconnect() { disconnects++ }
    override fun stop() = Unit
    /**
     * Every state query reports false, so the domain always sees a stopped, unconnected VPN.
     */
    override fun isConnected() = false
    override fun isRunning() = false
    override fun isStarting() = false
    override fun attachService(binder: IBinder) = Unit
    override fun resetConnection() = Unit
    override fun hasProfile(profileName: String) = false
    /**
     * Flowable.never() emits nothing and never completes, so status subscribers stay idle.
     */
    override fun observeStatus(): Flowable<VpnStatusInfo> = Flowable.never()
}

/** The subscription domain joined as the app's definitions join it, against the stand-in server. */
class SubscriptionsFixture {
    val context: Context = ApplicationProvider.getApplicationContext()
    val server: StandInServer = StandInServer.start(0).also { it.pointAppHere() }
    /**
     * The same Gson, with the SubscriptionStatus adapter, backs the preferences, the file
     * preferences and the Retrofit converter, so statuses are written and read one way.
     */
    val gson = GsonBuilder().registerTypeAdapter(SubscriptionStatus::class.java, ThingSerializer<SubscriptionStatus>()).create()
    val preferences = SubscriptionsPreferences(context, gson)
    /**
     * ensureInstallationId runs once while the fixture is built, before any later object can read
     * the id.
     */
    val appData = AppDataRepository(AppSharedPreferences(context), AppFileSharedPreferences(context, gson))
        .also { InstallationIdInteractor(it, context).ensureInstallationId() }
    val settings = SettingsInteractor(SettingsPreferences(context))
    /**
     * The interceptor reads its token from `preferences`, the same instance GetAuthTokenUseCase
     * writes below.
     */
    private val client = OkHttpClient.Builder().addInterceptor(AuthInterceptor(GetLocalAuthTokenUseCase(preferences))).build()
    val provider = RemoteSourceProviderImpl(
        Retrofit.Builder().client(client).addConverterFactory(GsonConverterFactory.create(gson)), context
    )
    private val vpnRepository = RemoteVpnConfigRepository(provider.create(VpnApi::class.java), VpnConfigConverter())
    private val vpnPreferences = VpnConfigPreferences(context, gson)
    val gateway = CountingVpnGateway()
    /**
     * initializeTestWorkManager returns nothing and must run before getInstance. The planner below
     * gets this same instance, so tests can query the work it schedules.
     */
    val workManager: WorkManager = WorkManagerTestInitHelper.initializeTestWorkManager(context).let { WorkManager.getInstance(context) }
    /**
     * Built on the counting gateway, so VPN actions the domain triggers show up only in
     * `gateway.disconnects`.
     */
    val vpn = VpnInteractor(
        MainScope(), gateway, CurrentVpnConfigHolder(vpnPreferences), vpnPreferences,
        GetVpnConfigsUseCase(Dispatchers.IO, vpnRepository), GetVpnServersUseCase(Dispatchers.IO, vpnRepository),
        GetSelectedVpnConfigsUseCase(Dispatchers.IO, vpnRepository), appData,
    )
    val billingRepository = BillingRepositoryImpl(provider.create(BillingApi::class.java))
    val interactor = SubscriptionInteractor(
        SubscriptionRepositoryImpl(
            provider.create(SubscriptionApi::class.java),
            provider.create(SubscriptionWithLongTimeoutApi::class.java),
            SubscriptionConverter(),
        ),
        appData,
        preferences,
        vpn,
        settings,
        PeriodicSubscriptionCheckingGateway(CheckSubscriptionsPlanner(workManager)),
        GetAuthTokenUseCase(Dispatchers.IO, preferences, AuthRepositoryImpl(context, provider.create(AuthApi::class.java), AppsFlyerLib.getInstance())),
        FeaturesInteractor(appData),
        PermissionCheckerImpl(context),
        ExceededConnectServiceStarter(context),
        AppsFlyerLib.getInstance(),
    )
    /**
     * Lazy: the billing client is built only on first access, once `interactor` above already
     * exists.
     */
    val billingClient by lazy {
        AppBillingClient(
            context, MainScope(), CurrentActivityHolder(context),
            BillingInteractor(context, billingRepository, appData, AppsFlyerLib.getInstance()), interactor, preferences,
        )
    }

    /** Signs [email] in with a plan granted for 30 days, checked and synced as at sign-in; the plan's id. */
    suspend fun signInWithPlan(email: String, provider: String = "stripe", plan: String = "ss-monthly-2025"): String {
        // The email is stored first, so the checks below run for this user.
        appData.setEmail(email)
        // The plan expires 30 days after the current time, and the server returns its id.
        val id = server.grantPlan(email, provider, plan, Instant.now().plus(30, ChronoUnit.DAYS))
        // The getPlans callback is a no-op. getOrThrow rethrows any failure, so a failed check
        // fails the test right here.
        interactor.hasActiveSubscription(email, getPlans = {}).getOrThrow()
        interactor.checkAllActivePlans()
        return id
    }

    /** Waits (up to 10 s) for work the domain launched on its own scopes. */
    fun await(condition: () -> Boolean) {
        // The deadline is 10,000 ms after the call.
        val end = System.currentTimeMillis() + 10_000
        // The condition is tested before any idling, so one that already holds returns
        // immediately.
        while (!condition()) {
            // Once past the deadline, check throws IllegalStateException("timed out").
            check(System.currentTimeMillis() < end) { "timed out" }
            // Runs the tasks posted to the main looper, then sleeps 20 ms so background threads
            // can progress.
            org.robolectric.shadows.ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }
}
