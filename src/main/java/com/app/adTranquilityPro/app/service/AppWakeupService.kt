/*
 * Runs a background service that listens for connectivity changes while it is alive. Each start
 * registers one Koin-provided NotificationNetworkReceiver and asks to be restarted if killed.
 * Teardown unregisters that receiver and sends the app's start broadcast.
 */
package com.app.adTranquilityPro.app.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Build
import android.os.IBinder
import com.app.adTranquilityPro.receiver.NotificationNetworkReceiver
import com.facebook.FacebookSdk
import org.koin.android.ext.android.getKoinScope
import org.koin.core.component.KoinComponent
import timber.log.Timber

class AppWakeupService : Service(), KoinComponent {

    /**
     * The SYNCHRONIZED lazy resolves the receiver once, so register and unregister act on the same
     * instance, which unregisterReceiver requires.
     */
    private val lazyNotificationReceiver =
        lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoinScope().get<NotificationNetworkReceiver>() }

    // Stops listening for connectivity changes and broadcasts the app's start action.
    private fun broadcastStart() {
        lazyNotificationReceiver.value.run {
            // Unregistering an instance that is not registered throws, for example when both
            // onTaskRemoved and onDestroy run; the catch swallows that.
            try {
                NotificationNetworkReceiver.contextLazy.unregisterReceiver(this)
            } catch (ignored: Exception) {
            }
        }
        Intent("com.app.adTranquilityPro.start").run {
            // Setting the package keeps the broadcast inside this app.
            `package` = FacebookSdk.getApplicationContext().packageName
            sendBroadcast(this)
        }
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        broadcastStart()
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        broadcastStart()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The overload that takes an export flag exists from API 33; older versions use the
        // two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            lazyNotificationReceiver.value.run {
                NotificationNetworkReceiver.contextLazy.registerReceiver(
                    this,
                    IntentFilter().apply {
                        addAction(ConnectivityManager.CONNECTIVITY_ACTION)
                    },
                    Context.RECEIVER_EXPORTED
                )
            }
        } else {
            lazyNotificationReceiver.value.run {
                NotificationNetworkReceiver.contextLazy.registerReceiver(
                    this,
                    IntentFilter().apply {
                        addAction(ConnectivityManager.CONNECTIVITY_ACTION)
                    }
                )
            }
        }
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY
    }

    companion object {
        fun startWakeup(appContext: Context) {
            try {
                // startService can throw, for instance while the app is in the background on newer
                // Android versions; the error is only logged.
                appContext.startService(Intent(appContext, AppWakeupService::class.java))
            } catch (exp: Exception) {
                Timber.e(exp)
            }
        }
    }
}
