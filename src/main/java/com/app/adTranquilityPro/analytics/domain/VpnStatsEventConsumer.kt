/*
 * Reports VPN traffic on each stats emission: bytes since the last report and seconds since the
 * interactor's start time are sent from its coroutine scope, but only when connected time is
 * nonzero.
 */
package com.app.adTranquilityPro.analytics.domain

import com.app.adTranquilityPro.vpn.domain.VpnStatsInteractor
import com.app.adTranquilityPro.vpn.domain.model.CompleteVpnStatsInfo
import io.reactivex.rxjava3.functions.Consumer
import kotlinx.coroutines.launch

class VpnStatsEventConsumer(private val interactor: AnalyticsEventTrackerInteractor) : Consumer<CompleteVpnStatsInfo> {
    override fun accept(data: CompleteVpnStatsInfo) {
        val stats = interactor.vpnStatsInteractor

        // For example, inBytes 5000 and lastInBytes 3000 give 2000 new bytes.
        val inBytesNow = stats.inBytes - stats.lastInBytes
        val outBytesNow = stats.outBytes - stats.lastOutBytes
        val connectedTime = stats.connectedTime
        val bytesNow = VpnStatsInteractor.BytesNow(inBytesNow, outBytesNow, connectedTime)

        val endTimeMillis = System.currentTimeMillis()
        val durationInSeconds = (endTimeMillis - interactor.startTimeMillis) / 1000.0

        if (connectedTime != 0L) {
            interactor.coroutineScope.launch {
                sendVpnStatsEventBlock(
                    durationInSeconds = durationInSeconds,
                    interactor = interactor,
                    bytesNow = bytesNow
                )
            }
            // Markers advance only after a send is launched, so the next delta starts here.
            stats.lastInBytes = stats.inBytes
            stats.lastOutBytes = stats.outBytes
        }
    }
}
