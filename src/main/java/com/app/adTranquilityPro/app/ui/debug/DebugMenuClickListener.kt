/*
 * Turns a debug menu click into an action by its code: 0 opens the VPN log screen, 1 opens the
 * preferences screen, and any other value triggers the host activity's back navigation.
 */
package com.app.adTranquilityPro.app.ui.debug

import android.content.Intent
import android.view.View
import com.app.adTranquilityPro.vpn.ui.logs.VpnLogActivity

class DebugMenuClickListener(
    private val fragment: DebugMenuFragment,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> fragment.startActivity(Intent(view.context, VpnLogActivity::class.java))
            1 -> fragment.startActivity(Intent(view.context, PreferencesActivity::class.java))
            else -> fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
        }
    }
}
