package com.app.adTranquilityPro.vpn.ui.extended

import android.content.Intent
import android.view.View

import com.app.adTranquilityPro.vpn.ui.logs.VpnLogActivity
import com.google.android.material.datepicker.MaterialDatePicker

/**
 * The type of from must match action. FINISH_ACTIVITY needs ExtendedVpnLogActivity, START_ACTIVITY
 * needs VpnLogActivity, and any other value needs MaterialDatePicker. A mismatch throws
 * ClassCastException.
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

            else -> {
                val theDatePicker = from as MaterialDatePicker<Any>
                theDatePicker.u1.setEnabled(theDatePicker.j0().p1())
                theDatePicker.s1.toggle()
                // 1 becomes 0, and every other value becomes 1.
                theDatePicker.h1 = if (theDatePicker.h1 == 1) 0 else 1
                theDatePicker.n0(theDatePicker.s1)
                theDatePicker.m0()
            }
        }
    }
}
