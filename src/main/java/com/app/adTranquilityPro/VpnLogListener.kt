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

            Timber.tag("VpnLogReceiver").d(log)
            // A failure while checking the session is logged instead of crashing the process.
            app.appScope.launch(VpnItemExceptionHandler(CoroutineExceptionHandler.Key)) {
                app.checkVpnSession(log)
            }
        } catch (e: Throwable) {
            Timber.tag("MIINE").e(e, "Could not log VPN item $logItem")
        }
    }
}
