/*
 * Shows the debug info from PreferencesViewModel in a single text view. The text is replaced each
 * time debugInfo emits a new value.
 */
package com.app.adTranquilityPro.app.ui.debug

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.app.adTranquilityPro.app.extensions.viewbinding.ActivityViewBindingProperty
import com.app.adTranquilityPro.databinding.ActivityPreferencesBinding
import org.koin.androidx.viewmodel.ext.android.viewModel

class PreferencesActivity : AppCompatActivity() {
    /**
     * The binding is public, unlike the view model.
     */
    val binding by ActivityViewBindingProperty(this, ActivityPreferencesBinding::class.java)
    private val viewModel by viewModel<PreferencesViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The observer is tied to this activity's lifecycle; the finished report is shown as text.
        viewModel.debugInfo.observe(this) {
            binding.textView.text = it
        }
    }
}
