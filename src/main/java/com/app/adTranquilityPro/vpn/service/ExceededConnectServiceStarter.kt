/*
 * Starts ExceededConnectService at most once per process: it returns if the service is already
 * foreground, otherwise it marks startRequested before the first startService.
 */
package com.app.adTranquilityPro.vpn.service

import android.content.Context
import android.content.Intent


class ExceededConnectServiceStarter(
    val context: Context
) {
    fun start() {
        if (ExceededConnectService.foregroundStarted) {
            return
        }

        if (!ExceededConnectService.startRequested) {
            ExceededConnectService.startRequested = true
            val intent = Intent(context, ExceededConnectService::class.java)
            context.startService(intent)
        }
    }
}
