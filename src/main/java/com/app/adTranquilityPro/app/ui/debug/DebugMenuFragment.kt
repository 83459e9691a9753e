/*
 * Builds the debug menu screen. It wires its rows to click listeners identified by small integer
 * codes, plus an unlock listener that receives the view binding. It also exposes the subscription
 * check interval, read through the view model's interactor, as an editable field. Each text edit
 * is parsed as minutes and written back only when it is a valid number of at least 15.
 */
package com.app.adTranquilityPro.app.ui.debug

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.fragment.app.Fragment
import com.app.AdTranquilityPro.R
import com.app.adTranquilityPro.app.extensions.viewbinding.FragmentViewBindingProperty
import com.app.adTranquilityPro.databinding.FragmentDebugMenuBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

class DebugMenuFragment : Fragment(R.layout.fragment_debug_menu) {

    private val viewModel by viewModel<DebugMenuViewModel>()

    private val binding by FragmentViewBindingProperty(this, FragmentDebugMenuBinding::class.java)

    var pendingRequests: Int = 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {


        // Navigation uses the same listener class as the rows, with code 2.
        binding.toolbar.setNavigationOnClickListener(
            DebugMenuClickListener(
                this,
                2
            )
        )
        // The field is prefilled with the stored interval before the watcher is attached, so this
        // initial setText triggers no write-back.
        val minutes = viewModel.subscriptionInteractor.appDataRepository.getSubscCheckInterval()
        binding.timeEditText.setText(minutes.toString())
        binding.timeEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                //NO NEED TO IMPLEMENT
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                //NO NEED TO IMPLEMENT

            }

            // For example, "30" is stored as 30L and "10" is dropped. Empty or non-numeric text
            // makes toInt throw, which is caught and only logged.
            override fun afterTextChanged(s: Editable?) {
                try {
                    // intervals under 15 minutes are ignored
                    s.toString().toInt().takeIf { it >= 15 }?.let {
                        viewModel.subscriptionInteractor.updateIntervalCheckingMinutes(it.toLong())
                    }
                } catch (t: Throwable) {
                    Timber.d(t, "Could not parse minutes")
                }
            }
        })


        binding.vpnLogView.setOnClickListener(
            DebugMenuClickListener(
                this,
                0
            )
        )
        binding.preferencesView.setOnClickListener(
            DebugMenuClickListener(
                this,
                1
            )
        )
        // This row gets a different listener, which is handed the whole binding rather than a
        // code.
        binding.vpnOffView.setOnClickListener(
            DebugUnlockClickListener(
                this,
                binding
            )
        )

    }
}
