package com.app.adTranquilityPro.vpn

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.app.adTranquilityPro.analytics.api.WorldTimeApi
import com.app.adTranquilityPro.analytics.domain.AnalyticsEventTrackerInteractor
import com.app.adTranquilityPro.analytics.repository.AnalyticsRepositoryImpl
import com.app.adTranquilityPro.analytics.usecase.GetWorldTimeMillisUseCase
import com.app.adTranquilityPro.app.db.AppDatabase
import com.app.adTranquilityPro.app.db.AppFileSharedPreferences
import com.app.adTranquilityPro.app.db.AppSharedPreferences
import com.app.adTranquilityPro.app.domain.FeaturesInteractor
import com.app.adTranquilityPro.app.network.interceptor.AuthInterceptor
import com.app.adTranquilityPro.app.network.provider.RemoteSourceProviderImpl
import com.app.adTranquilityPro.app.repository.AppDataRepository
import com.app.adTranquilityPro.auth.domain.GetLocalAuthTokenUseCase
import com.app.adTranquilityPro.common.PermissionCheckerImpl
import com.app.adTranquilityPro.settingsmain.db.SettingsPreferences
import com.app.adTranquilityPro.settingsmain.domain.SettingsInteractor
import com.app.adTranquilityPro.subscriptions.db.SubscriptionsPreferences
import com.app.adTranquilityPro.utils.AppMetadataProvider
import com.app.adTranquilityPro.vpn.api.VpnApi
import com.app.adTranquilityPro.vpn.db.VpnConfigPreferences
import com.app.adTranquilityPro.vpn.domain.CurrentVpnConfigHolder
import com.app.adTranquilityPro.vpn.domain.VpnConfigConverter
import com.app.adTranquilityPro.vpn.domain.VpnInteractor
import com.app.adTranquilityPro.vpn.domain.VpnLogConverter
import com.app.adTranquilityPro.vpn.domain.VpnLogInteractor
import com.app.adTranquilityPro.vpn.domain.VpnStatsInteractor
import com.app.adTranquilityPro.vpn.domain.model.SelectedSrvConfig
import com.app.adTranquilityPro.vpn.domain.model.VpnConfigInfo
import com.app.adTranquilityPro.vpn.domain.model.VpnStatusInfo
import com.app.adTranquilityPro.vpn.gateway.OpenVpnGateway
import com.app.adTranquilityPro.vpn.gateway.VpnServiceProxy
import com.app.adTranquilityPro.vpn.repository.RemoteVpnConfigRepository
import com.app.adTranquilityPro.vpn.repository.VpnLogRepository
import com.app.adTranquilityPro.vpn.usecase.GetSelectedVpnConfigsUseCase
import com.app.adTranquilityPro.vpn.usecase.GetVpnConfigsUseCase
import com.app.adTranquilityPro.vpn.usecase.GetVpnServersUseCase
import com.google.gson.Gson
import de.blinkt.openvpn.api.IOpenVPNAPIService
import de.blinkt.openvpn.core.OpenVPNService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubserver.StandInServer

/** The VPN as its module joins it, against the stand-in server and the OpenVPN stand-in. */
@RunWith(RobolectricTestRunner::class)
class VpnConnectTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Started before api() is first called by the initializers below.
     */
    private val server = StandInServer.start(0).also { it.pointAppHere() }
    // as in the app, Room refuses the main thread
    private val db = Room.inMemoryDatabaseBuilder(app, AppDatabase::class.java).build()
    /**
     * SupervisorJob keeps one failed child from cancelling the others. tearDown cancels the scope,
     * stopping the interactor's leftover work.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val appData = AppDataRepository(AppSharedPreferences(app), AppFileSharedPreferences(app, Gson()))
    private val settings = SettingsInteractor(SettingsPreferences(app))
    private val prefs = VpnConfigPreferences(app, Gson())

    /**
     * Every call builds fresh preferences, client and provider, so each API carries a token the
     * server issued for the fixed id pair.
     */
    private fun <T : Any> api(kClass: Class<T>): T {
        // Stores the server-issued token where GetLocalAuthTokenUseCase reads it for the
        // interceptor.
        val tokens = SubscriptionsPreferences(app, Gson()).apply { keyToken = server.token("android_id", "device-1") }
        val client = OkHttpClient.Builder().addInterceptor(AuthInterceptor(GetLocalAuthTokenUseCase(tokens))).build()
        val builder = Retrofit.Builder().client(client).addConverterFactory(GsonConverterFactory.create(Gson()))
        return RemoteSourceProviderImpl(builder, app).create(kClass)
    }

    // No analytics events here: their factory keeps the first repository it is given, for later tests too.
    private val analytics = AnalyticsEventTrackerInteractor(
        CoroutineScope(Job()).apply { cancel() }, emptyList(), VpnStatsInteractor(db.vpnStatsDao()),
        GetWorldTimeMillisUseCase(Dispatchers.IO, AnalyticsRepositoryImpl(api(WorldTimeApi::class.java))),
        appData, AppMetadataProvider(app),
    )
    /**
     * The real gateway that the interactor and the log interactor both act on.
     */
    private val gateway = OpenVpnGateway(
        app, analytics, appData, FeaturesInteractor(appData), PermissionCheckerImpl(app), VpnServiceProxy(), settings
    )
    /**
     * One repository serves all three config use cases.
     */
    private val repository = RemoteVpnConfigRepository(api(VpnApi::class.java), VpnConfigConverter())
    private val vpn = VpnInteractor(
        scope, gateway, CurrentVpnConfigHolder(prefs), prefs,
        GetVpnConfigsUseCase(Dispatchers.IO, repository), GetVpnServersUseCase(Dispatchers.IO, repository),
        GetSelectedVpnConfigsUseCase(Dispatchers.IO, repository), appData,
    )

    init {
        // the user has the privacy shield on; no earlier session to restore
        runBlocking { settings.setPushBlockerEnabled(true) }
        appData.setLastVpnStatus(false)
        // Listening starts before any connect, so every status change from the first one is
        // logged.
        VpnLogInteractor(VpnLogRepository(db.vpnLogDao(), VpnLogConverter()), gateway, VpnLogConverter())
            .startVpnEventListening()
        // the app's binding hands the service's binder to the gateway
        val intent = Intent(IOpenVPNAPIService::class.java.name)
        val service = Robolectric.buildService(OpenVPNService::class.java, intent).create().get()
        // onBind's binder is asserted non-null. A null here fails every test during construction.
        gateway.attachService(service.onBind(intent)!!)
    }

    @After
    fun tearDown() {
        scope.cancel()
        server.stop()
        db.close()
    }

    /**
     * Stops when done() holds or `millis` ms have passed, without throwing. Callers assert
     * afterwards, so a timeout shows up as a failed assertion.
     */
    private fun runMainUntil(millis: Long = 15000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + millis
        while (!done() && System.currentTimeMillis() < end) {
            // idleFor advances the paused main looper's clock by 100 ms and runs the tasks that
            // come due. The sleep gives IO-thread work time to progress.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    @Test
    fun connectingFetchesTheConfigsConnectsTheFirstAndLogsIt() {
        // Passes false here. The server-switch test passes true after fetching the selected
        // configs.
        vpn.connectVpn(false)
        runMainUntil { gateway.isConnected() }
        assertTrue(gateway.isConnected())
        assertTrue(gateway.hasProfile("DE"))
        // The first fetched config determines both the selected server id and the profile name
        // checked above.
        assertEquals(SelectedSrvConfig("de-fra-1", "DE"), vpn.selectedSrvConfig.value)
        // blockingFirst takes the log table's current contents, so the wait is repeated until a
        // connected row appears.
        runMainUntil { db.vpnLogDao().getAllLogs().blockingFirst().any { "LEVEL_CONNECTED" in it.message } }
        assertTrue(db.vpnLogDao().getAllLogs().blockingFirst().any { "LEVEL_CONNECTED" in it.message })
    }

    @Test
    fun connectingAndSwitchingOffLogsEachStatusChange() {
        vpn.connectVpn(false)
        runMainUntil { gateway.isConnected() }
        // the user switches the VPN off: the last status is cleared, then it disconnects
        appData.setLastVpnStatus(false)
        vpn.disconnect()
        // Waits for the gateway to stop running before reading the log.
        runMainUntil { !gateway.isRunning() }
        // Log messages embed each status's string form, so these values are built to produce the
        // same text.
        val replied = VpnStatusInfo("LEVEL_CONNECTING_SERVER_REPLIED", "GET_CONFIG", "127.0.0.1")
        val connected = VpnStatusInfo("LEVEL_CONNECTED", "CONNECTED", "127.0.0.1")
        val stopped = VpnStatusInfo("LEVEL_NOTCONNECTED", "NOPROCESS", "127.0.0.1")
        val logged = db.vpnLogDao().getAllLogs().blockingFirst().map { it.message }
        // containsAll ignores order and other rows, and requires both transitions: into connected
        // and from connected to stopped.
        assertTrue(logged.containsAll(listOf(
            "VPN status changed from $replied to $connected", "VPN status changed from $connected to $stopped",
        )))
    }

    @Test
    fun switchingServerFetchesThatServersConfigAndConnectsWithIt() {
        var received: List<VpnConfigInfo> = emptyList()
        // fetchRemoteSelectedConfigs suspends and hands its configs to the callback, which stores
        // them in `received`.
        runBlocking { vpn.fetchRemoteSelectedConfigs("us-nyc-1") { received = it } }
        assertEquals(listOf("us-nyc-1"), received.map { it.serverId })
        // The fetched configs must be the ones persisted in preferences.
        assertEquals(received, prefs.loadConfigs().map { it.configInfo })
        assertEquals(SelectedSrvConfig("us-nyc-1", "US"), vpn.selectedSrvConfig.value)
        // Passes true now that the chosen server's configs are stored. The US profile must then be
        // present.
        vpn.connectVpn(true)
        runMainUntil { gateway.isConnected() }
        assertTrue(gateway.hasProfile("US"))
    }
}
