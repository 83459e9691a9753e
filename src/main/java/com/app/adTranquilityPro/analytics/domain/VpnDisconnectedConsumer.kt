/*
 * An RxJava Consumer that runs when a CompleteVpnStatsInfo arrives. It snapshots the interactor's
 * byte and time counters, sends vpn_disconnected on the interactor's coroutine scope, triggers the
 * stats event, then zeroes the last-seen byte counters. The received value is not read.
 */
package com.app.adTranquilityPro.analytics.domain

import com.app.adTranquilityPro.vpn.domain.VpnStatsInteractor
import com.app.adTranquilityPro.vpn.domain.model.CompleteVpnStatsInfo
import io.reactivex.rxjava3.functions.Consumer
import kotlinx.coroutines.launch

internal class VpnDisconnectedConsumer(
    private val interactor: AnalyticsEventTrackerInteractor,
    private val duration: Double,
) : Consumer<CompleteVpnStatsInfo> {
    override fun accept(completeVpnStatsInfo: CompleteVpnStatsInfo) {
        // The snapshot is taken before launching, so the coroutine sends the counters as they are
        // here even if they change before it runs.
        val now = VpnStatsInteractor.BytesNow(
            interactor.vpnStatsInteractor.inBytes,
            interactor.vpnStatsInteractor.outBytes,
            interactor.vpnStatsInteractor.connectedTime
        )
        interactor.coroutineScope.launch {
            interactor.sendVpnDisconnectedEventBody(duration, now)
        }
        interactor.sendVpnStatsEvent()
        // These resets run right after the launch, without waiting for the disconnected event to
        // be sent.
        interactor.vpnStatsInteractor.lastInBytes = 0
        interactor.vpnStatsInteractor.lastOutBytes = 0
    }
}
