package com.app.adTranquilityPro.vpn.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat

import com.app.adTranquilityPro.AdTranquilityApp
import com.app.adTranquilityPro.vpn.domain.VpnStatsInteractor

import de.blinkt.openvpn.core.OpenVPNService

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext

class VpnStatsReceiver : BroadcastReceiver(), KoinComponent {

    private val context: Context by inject()

    private val statsInteractor: VpnStatsInteractor by inject()

    override fun onReceive(context: Context?, intent: Intent?) {
        context ?: return
        intent ?: return
        // Koin may not be started yet when the receiver is woken up in a fresh process
        if (GlobalContext.getOrNull() == null) {
            val app = context.applicationContext ?: return
            if (app !is AdTranquilityApp) return
            AdTranquilityApp.initKoin(app)
        }

        // A missing extra becomes -1 and is still written to the interactor, so an absent value
        // shows up there as -1.
        val `in` = intent.getLongExtra("in", -1L)
        val out = intent.getLongExtra("out", -1L)
        val time = intent.getLongExtra("connected", -1L)

        // Live updates come with save=false; the session's final totals, with save=true, are
        // stored.
        val save = intent.getBooleanExtra("save", false)

        statsInteractor.inBytes = `in`
        statsInteractor.outBytes = out
        statsInteractor.connectedTime = time

        if (save) {
            statsInteractor.saveStats(`in`, out, time)
        }
    }

    /** Listens for the traffic-stats broadcast of the VPN service. */
    fun register() {
        ContextCompat.registerReceiver(
            context, this, IntentFilter(OpenVPNService.ACTION_TRAFFIC_STATS), ContextCompat.RECEIVER_NOT_EXPORTED
        )
    }


}
