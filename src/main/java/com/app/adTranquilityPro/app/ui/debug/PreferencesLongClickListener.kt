/*
 * Long-pressing the view this listener is set on makes the binding's preferences view visible, and
 * returning true consumes the long click.
 */
package com.app.adTranquilityPro.app.ui.debug

import android.view.View
import com.app.adTranquilityPro.databinding.FragmentDebugMenuBinding

class PreferencesLongClickListener(
    private val binding : FragmentDebugMenuBinding,
) : View.OnLongClickListener {
    override fun onLongClick(v : View) : Boolean {
        with(binding.preferencesView) {
            visibility = View.VISIBLE
        }
        return true
    }
}
