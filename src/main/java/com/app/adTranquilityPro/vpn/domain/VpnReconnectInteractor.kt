/*
 * Starts two subscriptions when constructed, both observed on the main thread. Reconnection
 * requests restart the VPN, and changes to the selected server are forwarded to the reconnection
 * gateway. Errors in either stream are logged and reported as a VPN connection error event that
 * carries the stack trace.
 */
package com.app.adTranquilityPro.vpn.domain

import com.app.adTranquilityPro.analytics.domain.AnalyticsEventTrackerInteractor
import com.app.adTranquilityPro.vpn.gateway.VpnReconnectionGateway
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import timber.log.Timber

/**
 * Listens to reconnection requests and VPN status changes to reconnect the VPN
 */
class VpnReconnectInteractor(
    private val vpnInteractor: VpnInteractor,
    private val reconnectionGateway: VpnReconnectionGateway,
    private val analyticsInteractor: AnalyticsEventTrackerInteractor,
) {

    init {
        reconnectionGateway.reconnectionRequests
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // Disconnecting comes before connecting, so the new connection starts after
                    // the old session is torn down.
                    vpnInteractor.disconnect()
                    vpnInteractor.connectVpn(false)
                },
                {
                    Timber.e(it)
                    analyticsInteractor.sendVpnConnectionErrorEvent(it.stackTraceToString())
                },
            )

        // skip(1) drops the first emission, so only the values that follow reach onStatusChanged.
        vpnInteractor.observeSelectedSrv()
            .skip(1)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    reconnectionGateway.onStatusChanged(it)
                },
                {
                    Timber.e(it)
                    analyticsInteractor.sendVpnConnectionErrorEvent(it.stackTraceToString())
                },
            )
    }
}
