/*
 * Wraps one boolean write to SharedPreferences as a function taking an editor: kind picks the key
 * and value is what gets stored. Invoking it only puts the value into the given editor. Nothing
 * reaches storage until the caller applies or commits that editor.
 */
package com.app.adTranquilityPro.app.db

import android.content.SharedPreferences

/**
 * kind is a plain index into a fixed key table, so the numbers used by callers must stay in step
 * with the branches below.
 */
class BooleanPreferenceAction(
    private val kind: Int,
    private val value: Boolean,
) : (SharedPreferences.Editor) -> Unit {
    override fun invoke(payload: SharedPreferences.Editor) {
        // For example BooleanPreferenceAction(4, true) stores true under last_vpn_status, and kind
        // 10 with false stores false under key_user_rated_app.
        when (kind) {
            0 -> {
                val editor = payload
                val key = "key_block_button_enabled"
                editor.putBoolean(key, value)
                Unit
            }

            1 -> {
                val editor = payload
                val key = "key_user_bad_rating"
                editor.putBoolean(key, value)
                Unit
            }

            2 -> {
                val editor = payload
                val key = "both_vpn_and_blocker_enabled"
                editor.putBoolean(key, value)
                Unit
            }

            3 -> {
                val editor = payload
                val key = "is_notification_permission_granted"
                editor.putBoolean(key, value)
                Unit
            }

            4 -> {
                val editor = payload
                val key = "last_vpn_status"
                editor.putBoolean(key, value)
                Unit
            }

            5 -> {
                val editor = payload
                val key = "foreground_service_works"
                editor.putBoolean(key, value)
                Unit
            }

            6 -> {
                val editor = payload
                val key = "is_empty_whitelist"
                editor.putBoolean(key, value)
                Unit
            }

            7 -> {
                val editor = payload
                val key = "is_internet_connected_PREF"
                editor.putBoolean(key, value)
                Unit
            }

            8 -> {
                val editor = payload
                val key = "is_cta_enabled"
                editor.putBoolean(key, value)
                Unit
            }

            9 -> {
                val editor = payload
                val key = "last_blocked_status"
                editor.putBoolean(key, value)
                Unit
            }

            10 -> {
                val editor = payload
                val key = "key_user_rated_app"
                editor.putBoolean(key, value)
                Unit
            }

            else -> {
                // Catch-all: any kind not matched above, including negatives and anything over 10,
                // writes notify_excess, so a wrong index lands on this key instead of failing.
                val editor = payload
                val key = "notify_excess"
                editor.putBoolean(key, value)
                Unit
            }
        }
    }
}
