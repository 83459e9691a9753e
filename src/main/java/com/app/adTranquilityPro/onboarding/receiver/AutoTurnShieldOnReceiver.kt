package com.app.adTranquilityPro.onboarding.receiver

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.os.SystemClock
import com.app.adTranquilityPro.common.PermissionChecker
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Watches, while the user is in the system settings, for notification-listener access or the
 * battery-optimisation exemption to be granted, and then brings the app back to the front.
 * The permission screens post [pollingRunnable] on [handler] before they open the settings; the
 * home screen removes it.
 */
class AutoTurnShieldOnReceiver {

    companion object : KoinComponent {
        private val context: Context by inject()
        private val permissionChecker: PermissionChecker by inject()

        val handler = Handler(Looper.getMainLooper())

        val pollingRunnable: Runnable = ReturnToAppPoller(handler) {
            permissionChecker.areNotificationsEnabled() to
                (context.getSystemService(Context.POWER_SERVICE) as PowerManager)
                    .isIgnoringBatteryOptimizations(context.packageName)
        }
    }
}

/**
 * Runs every [POLL_INTERVAL_MS] on [handler]: the first run records the [states], and once any of
 * them turns from off to on it opens the app and stops. It gives up after [MAX_POLLS] runs.
 */
internal class ReturnToAppPoller(
    private val handler: Handler,
    private val states: () -> Pair<Boolean, Boolean>,
) : Runnable, KoinComponent {

    private val context: Context by inject()
    private var before: Pair<Boolean, Boolean>? = null
    private var polls = 0
    private var due = 0L

    override fun run() {
        val time = SystemClock.uptimeMillis()
        if (time < due || time > due + POLL_INTERVAL_MS) reset()
        val now = states()
        val start = before ?: now.also { before = it }
        if ((now.first && !start.first) || (now.second && !start.second)) {
            reset()
            context.packageManager.getLaunchIntentForPackage(context.packageName)?.let {
                context.startActivity(
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                )
            }
        } else if (++polls >= MAX_POLLS) {
            reset()
        } else {
            due = SystemClock.uptimeMillis() + POLL_INTERVAL_MS
            handler.postDelayed(this, POLL_INTERVAL_MS)
        }
    }

    private fun reset() {
        before = null
        polls = 0
    }

    companion object {
        const val POLL_INTERVAL_MS = 1000L
        const val MAX_POLLS = 300
    }
}
