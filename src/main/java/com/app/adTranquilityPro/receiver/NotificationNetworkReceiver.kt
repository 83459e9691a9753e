/*
 * Listens for connectivity-change broadcasts and passes the current connection state to
 * FeaturesInteractor on an injected IO coroutine scope. Only CONNECTIVITY_ACTION is handled; any
 * other action is ignored. The state comes from the companion's isConnected, which gets its
 * Context from Koin.
 */
package com.app.adTranquilityPro.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import com.app.adTranquilityPro.app.domain.FeaturesInteractor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class NotificationNetworkReceiver : BroadcastReceiver(), KoinComponent {

	private val ioScope: CoroutineScope by inject(named("IO_SCOPE"))
	private val featuresInteractor: FeaturesInteractor by inject()

	override fun onReceive(context: Context, intent: Intent) {
		when (intent.action) {
			// onReceive returns before this coroutine runs, and isConnected is called inside it,
			// so the state is read when the coroutine runs rather than when the broadcast arrived.
			ConnectivityManager.CONNECTIVITY_ACTION -> ioScope.launch {
				featuresInteractor.activateFeaturesAfterInternetConnectionChanged(
					isConnected()
				)
			}
		}
	}

	companion object : KoinComponent {
		// Read from the started Koin on each use, so a restarted Koin (each test) gives its own context.
		val contextLazy: Context get() = get()

		fun isConnected(): Boolean {
			val connectivityManager =
				contextLazy.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
			val activeNetwork: NetworkInfo? = connectivityManager.activeNetworkInfo
			// With no active network the value is null, which gives false, so both "no network"
			// and "network not connected" report false.
			return activeNetwork?.isConnected == true
		}
	}

}
