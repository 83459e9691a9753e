package com.app.adTranquilityPro

import android.content.Intent
import de.blinkt.openvpn.core.LogItem
import de.blinkt.openvpn.core.VpnStatus
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import timber.log.Timber

// Broadcasts each OpenVPN log line and logs it
class VpnLogListener(val app: AdTranquilityApp) : VpnStatus.LogListener {
    override fun newLog(logItem: LogItem?) {
        try {
            // A null item or string throws here and lands in the catch below, so a bad log line is
            // logged instead of crashing.
            val log = logItem!!.getString(app)!!

            val intent = Intent("action_new_log")
            intent.putExtra("arg_log", log)
            app.sendBroadcast(intent)

            Timber.Forest.i("VpnLogReceiver")
            Timber.Forest.b(log)
            // The empty handler discards any exception it receives from setupVpnLog.
            app.appScope.launch(CoroutineExceptionHandler { _, _ -> }) {
                app.setupVpnLog(log, this)
            }
        } catch (e: Throwable) {
            Timber.Forest.i("MIINE")
            Timber.Forest.d(e, "Could not log VPN item $logItem")
        }
    }
}
