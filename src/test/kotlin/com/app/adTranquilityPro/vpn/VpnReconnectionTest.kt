/*
 * Checks how OpenVpnReconnectionGateway turns status changes into reconnection requests on a list
 * of two stored configs. The init block writes the two configs straight into the config
 * preferences, then builds the gateway with the io scheduler swapped for trampoline. A burst of
 * retry statuses must produce exactly one request, for the second config. A stopped process must
 * produce no request while both switches are off, and exactly one for the second config after the
 * push blocker and the block-status button are turned on.
 */
package com.app.adTranquilityPro.vpn

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.app.adTranquilityPro.app.db.AppFileSharedPreferences
import com.app.adTranquilityPro.app.db.AppSharedPreferences
import com.app.adTranquilityPro.app.repository.AppDataRepository
import com.app.adTranquilityPro.settingsmain.db.SettingsPreferences
import com.app.adTranquilityPro.settingsmain.domain.SettingsInteractor
import com.app.adTranquilityPro.vpn.db.ConfigData
import com.app.adTranquilityPro.vpn.db.VpnConfigPreferences
import com.app.adTranquilityPro.vpn.domain.CurrentVpnConfigHolder
import com.app.adTranquilityPro.vpn.domain.model.VpnConfigInfo
import com.app.adTranquilityPro.vpn.domain.model.VpnStatusInfo
import com.app.adTranquilityPro.vpn.gateway.OpenVpnReconnectionGateway
import com.app.adTranquilityPro.vpn.repository.ShouldRestartVpnPredicate
import com.google.gson.Gson
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper

/**
 * Robolectric supplies the context and main looper behind the preferences and runMainFor.
 */
@RunWith(RobolectricTestRunner::class)
class VpnReconnectionTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val settings = SettingsInteractor(SettingsPreferences(context))
    private val appData = AppDataRepository(AppSharedPreferences(context), AppFileSharedPreferences(context, Gson()))
    private val prefs = VpnConfigPreferences(context, Gson())
    /**
     * The gateway reads its configs through this holder, backed by `prefs`.
     */
    private val holder = CurrentVpnConfigHolder(prefs)
    private lateinit var gateway: OpenVpnReconnectionGateway

    /** The gateway subscribes to its own statuses on the io scheduler: here at once. */
    private fun newGateway() {
        // The handler applies only while the constructor subscribes. reset() restores normal
        // schedulers for everything after it.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        gateway = OpenVpnReconnectionGateway(ShouldRestartVpnPredicate(settings, appData), holder)
        RxJavaPlugins.reset()
    }

    init {
        // The order matters: "remote a" (DE) is first, so every expected request is for the second
        // entry, "remote b" (NL).
        val configs = listOf(VpnConfigInfo("remote a", "DE", "de-1"), VpnConfigInfo("remote b", "NL", "nl-1"))
            .map { ConfigData(System.currentTimeMillis(), it) }
        // commit() writes synchronously, so the configs are stored before the gateway is built.
        prefs.preferences.edit().putString("key_config", Gson().toJson(configs)).commit()
        newGateway()
    }

    @Test
    fun aBurstOfRetriesMovesToTheNextConfigOnce() {
        // The test observer records every reconnection request from now on.
        val requests = gateway.reconnectionRequests.test()
        val retry = VpnStatusInfo("LEVEL_CONNECTING_NO_SERVER_REPLY_YET", "CONNECTRETRY")
        // Two identical retry statuses in a row form the burst.
        gateway.onStatusChanged(retry)
        gateway.onStatusChanged(retry)
        // Blocks until the first request arrives. The 1.5 s sleep then gives a duplicate time to
        // appear.
        requests.awaitCount(1)
        Thread.sleep(1500)
        // Exactly one value, and no error or completion: the burst moved one config forward.
        requests.assertValuesOnly(VpnConfigInfo("remote b", "NL", "nl-1"))
    }

    @Test
    fun aStoppedProcessRestartsOnTheNextConfigOnlyWhenTheSwitchesAreOn() {
        val requests = gateway.reconnectionRequests.test()
        gateway.onStatusChanged(VpnStatusInfo("LEVEL_NOTCONNECTED", "NOPROCESS"))
        // done() is always false, so the full 4 s elapse and any delayed request has time to
        // surface.
        runMainFor(4000) { false }
        // With both switches in their default state, a stopped process requests nothing.
        requests.assertNoValues()

        // Both switches are turned on before the second stopped status.
        runBlocking {
            settings.setPushBlockerEnabled(true)
            appData.appSharedPreferences.setIsBlockStatusButtonEnabled(true)
        }
        gateway.onStatusChanged(VpnStatusInfo("LEVEL_NOTCONNECTED", "NOPROCESS"))
        // Waits up to 6 s for the first request.
        runMainFor(6000) { requests.values().isNotEmpty() }
        requests.assertValuesOnly(VpnConfigInfo("remote b", "NL", "nl-1"))
    }

    /** Runs the main looper's tasks until [done] or [millis] pass. */
    private fun runMainFor(millis: Long, done: () -> Boolean) {
        // Returns when done() holds or the time is up, without throwing; callers assert
        // afterwards.
        val end = System.currentTimeMillis() + millis
        while (!done() && System.currentTimeMillis() < end) {
            // Runs the tasks currently queued on the main looper, then sleeps 50 ms.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }
}
