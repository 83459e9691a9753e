package com.app.adTranquilityPro.vpn.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat

import com.app.adTranquilityPro.AdTranquilityApp
import com.app.adTranquilityPro.vpn.domain.VpnLogInteractor

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext

class VpnLogReceiver : BroadcastReceiver(), KoinComponent {

    val context: Context by inject()

    private val logInteractor: VpnLogInteractor by inject()

    override fun onReceive(context: Context?, intent: Intent?) {
        // Koin may not be started yet when the receiver is woken up in a fresh process
        if (GlobalContext.getOrNull() == null) {
            context ?: return
            val app = context.applicationContext ?: return
            if (app !is AdTranquilityApp) return
            AdTranquilityApp.initKoin(app)
        }
        // Broadcasts without an "arg_log" string extra are dropped. logInteractor is injected
        // lazily, so it is first resolved here, after Koin has been started above.
        val log = intent?.getStringExtra("arg_log") ?: return
        logInteractor.subject.onNext(log)
    }

    /** Listens for the log lines VpnLogListener broadcasts from the VPN process. */
    fun register() {
        ContextCompat.registerReceiver(context, this, IntentFilter("action_new_log"), ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    fun unregister() {
        context.unregisterReceiver(this)
    }

    companion object

}
