/*
 * Publishes device connectivity as a Boolean stream. The subject starts with one isConnected
 * check, and then the default-network callback pushes true when a network becomes available and
 * false when it is lost. Late subscribers receive the latest value.
 */
package com.app.adTranquilityPro.app.gateway

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import com.app.adTranquilityPro.utils.runSafely
import io.reactivex.subjects.BehaviorSubject

class NetworkGateway(
    context: Context
) {
    val connectivityManager: ConnectivityManager? = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
    val connectionSubject: BehaviorSubject<Boolean> = BehaviorSubject.create<Boolean>().also { it.onNext(isConnected()) }
    val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            super.onAvailable(network);connectionSubject.onNext(true)
        }

        override fun onLost(network: Network) {
            super.onLost(network);connectionSubject.onNext(false)
        }
    }


    init {
        // Unregistering comes first, wrapped in runSafely with an empty second handler, before
        // this callback is registered.
        runSafely({ connectivityManager?.unregisterNetworkCallback(networkCallback) }, { })
        connectivityManager?.registerDefaultNetworkCallback(networkCallback)
    }

    fun isConnected(): Boolean {
        // Starts true, so it stays true only if an Error is thrown. Otherwise it is true only for
        // Wi-Fi or cellular transport, and false when there is no manager or no active network.
        var isConnected = true
        val active = connectivityManager?.activeNetwork
        try {
            val networkCapabilities = connectivityManager?.getNetworkCapabilities(active)
            isConnected = when { //Wifi
                networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true -> true //MobData
                networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true -> true
                else -> false
            }
        } catch (e: Error) {
        }
        return isConnected
    }

}
