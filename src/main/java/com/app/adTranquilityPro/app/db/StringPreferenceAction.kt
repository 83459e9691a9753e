/*
 * Runs one of several string-based actions against payload, with kind choosing the action. Kinds 0
 * to 4 put value into a SharedPreferences editor under a fixed key and return Unit, leaving apply
 * or commit to the caller. Kind 5 derives a new auth UI state, and any other kind starts a VPN
 * profile. The payload must have the type the kind expects, or the cast throws ClassCastException.
 */
package com.app.adTranquilityPro.app.db

import android.content.SharedPreferences
import com.app.adTranquilityPro.onboarding.ui.authorization.AuthContract
import de.blinkt.openvpn.api.IOpenVPNAPIService

class StringPreferenceAction(
    private val value: String,
    private val kind: Int,
) : (Any?) -> Any? {

    override fun invoke(payload: Any?): Any? {
        return when (kind) {
            0 -> {
                val editor = payload as SharedPreferences.Editor
                val key = "user_email"
                editor.putString(key, value)
                Unit
            }
            1 -> {
                val editor = payload as SharedPreferences.Editor
                val key = "server_id"
                editor.putString(key, value)
                Unit
            }
            2 -> {
                val editor = payload as SharedPreferences.Editor
                val key = "previous_user_email"
                editor.putString(key, value)
                Unit
            }
            3 -> {
                val editor = payload as SharedPreferences.Editor
                val key = "pref_installation_id"
                editor.putString(key, value)
                Unit
            }
            4 -> {
                val editor = payload as SharedPreferences.Editor
                val key = "server_country"
                editor.putString(key, value)
                Unit
            }
            5 -> {
                val state = payload as AuthContract.UiState
                state.copy(
                    loginFieldValue = value.trim(),
                    error = null,
                )
            }
            else -> {
                // Any kind above 5 or below 0 lands here. value is passed to startProfile and
                // whatever that call returns is handed back, and remote failures propagate to the
                // caller.
                val apiService = payload as IOpenVPNAPIService
                val result = apiService.startProfile(value)
                result
            }
        }
    }
}
