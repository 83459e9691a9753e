/*
 * Wraps one long write to SharedPreferences as a function taking an editor, with kind choosing the
 * key. It only puts the value, so the caller must apply or commit the editor.
 */
package com.app.adTranquilityPro.app.db

import android.content.SharedPreferences

/**
 * Here value comes before kind, the reverse of the boolean variant's parameter order.
 */
class LongPreferenceAction(
    private val value: Long,
    private val kind: Int,
) : (SharedPreferences.Editor) -> Unit {
    override fun invoke(payload: SharedPreferences.Editor) {
        when (kind) {
            0 -> {
                val editor = payload
                val key = "key_rate_app_dialog_timestamp"
                editor.putLong(key, value)
                Unit
            }

            1 -> {
                val editor = payload
                val key = "notification_blocked_count_pref"
                editor.putLong(key, value)
                Unit
            }

            2 -> {
                val editor = payload
                val key = "PREF_DEBUG_SUBSCRIPTION_INTERVAL_MINUTES"
                editor.putLong(key, value)
                Unit
            }

            3 -> {
                val editor = payload
                val key = "pref_registered_time"
                editor.putLong(key, value)
                Unit
            }

            4 -> {
                val editor = payload
                val key = "vpn_connected_time"
                editor.putLong(key, value)
                Unit
            }

            else -> {
                // Any kind other than 0 to 4, negatives included, writes pref_last_crash_time.
                val editor = payload
                val key = "pref_last_crash_time"
                editor.putLong(key, value)
                Unit
            }
        }
    }
}
