package com.app.adTranquilityPro.vpn.ui.extended

import android.content.Intent
import android.view.View

import com.app.adTranquilityPro.vpn.ui.logs.VpnLogActivity

/**
 * The type of from must match action. FINISH_ACTIVITY needs ExtendedVpnLogActivity and
 * START_ACTIVITY needs VpnLogActivity; a mismatch throws ClassCastException. Other values do nothing.
 */
class ClickAction(
    private val action: Int,
    private val from: Any
) : View.OnClickListener {

    companion object {
        const val FINISH_ACTIVITY = 0
        const val START_ACTIVITY = 1

    }

    override fun onClick(view: View?) {
        when(action) {
            FINISH_ACTIVITY -> (from as ExtendedVpnLogActivity).finish()
            START_ACTIVITY -> (from as VpnLogActivity).startActivity(
                Intent(
                    from,
                    ExtendedVpnLogActivity::class.java
                )
            )
        }
    }
}
