/*
 * Counts clicks in the fragment's shared pendingRequests counter. Once the counter reaches 5 and
 * the preferences view is not visible, each further click attaches a fresh long-click listener
 * built from the binding.
 */
package com.app.adTranquilityPro.app.ui.debug

import android.view.View
import com.app.adTranquilityPro.databinding.FragmentDebugMenuBinding

class DebugUnlockClickListener(
    private val fragment: DebugMenuFragment,
    private val binding: FragmentDebugMenuBinding
) : View.OnClickListener {

    override fun onClick(view: View) {
        fragment.pendingRequests += 1
        if (fragment.pendingRequests >= 5 && binding.preferencesView.visibility != View.VISIBLE) {
            view.setOnLongClickListener(PreferencesLongClickListener(binding))
        }
    }
}
