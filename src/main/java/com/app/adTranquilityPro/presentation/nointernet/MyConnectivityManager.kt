/*
 * Reports whether the default network offers internet, as a StateFlow. The callback flow first
 * sends the current reading, then registers a default-network callback whose events map to true or
 * false, and unregisters it on close. distinctUntilChanged drops repeated values. stateIn with
 * Eagerly starts collecting in the given scope at construction, so the callback stays registered
 * until that scope is cancelled.
 */
package com.app.adTranquilityPro.presentation.nointernet

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.stateIn

/**
 * Whether the device has a network with internet, as a state flow fed by a default-network
 * callback; the callback is registered while the flow is collected and unregistered on close.
 */
class MyConnectivityManager(
    context: Context,
    scope: CoroutineScope,
) {
    /**
     * This is read both by the callback flow and by isConnectedNow.
     */
    val connectivityManager: ConnectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    private val _connectionFlow = callbackFlow {
        val networkCallback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                trySend(true)
            }

            // Losing the default network reports false. A later onAvailable or
            // onCapabilitiesChanged for a new default network sets the value back to true.
            override fun onLost(network: Network) {
                trySend(false)
            }

            override fun onUnavailable() {
                trySend(false)
            }

            // A network can be available yet lack the internet capability. In that case this sends
            // false even after onAvailable sent true.
            override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) {
                trySend(capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET))
            }
        }
        // Sending the current reading before registering gives collectors a value at once. If the
        // first callback reports the same value, distinctUntilChanged drops it.
        trySend(isConnectedNow())
        connectivityManager.registerDefaultNetworkCallback(networkCallback)
        // awaitClose suspends the producer until collection stops, then unregisters the callback
        // so it is not left registered.
        awaitClose { connectivityManager.unregisterNetworkCallback(networkCallback) }
    }.distinctUntilChanged()

    /**
     * The initial value is read synchronously, so the state is set at construction before any
     * callback runs.
     */
    private val connectionState: StateFlow<Boolean> =
        _connectionFlow.stateIn(scope, SharingStarted.Eagerly, isConnectedNow())

    fun connectionState(): StateFlow<Boolean> = connectionState

    private fun isConnectedNow(): Boolean {
        // No active network, or no capabilities for it, counts as not connected.
        val network = connectivityManager.activeNetwork ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
}
