/*
 * Shows the settings screens in one activity, with its layout holding the navigation host
 * fragment.
 */
package com.app.adTranquilityPro.settingsmain.ui

import android.os.Bundle
import androidx.navigation.Navigation
import com.app.AdTranquilityPro.R
import com.app.adTranquilityPro.app.ui.BaseActivity

class SettingsMainActivity: BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_settings_main)
    }

    override fun onSupportNavigateUp(): Boolean {
        // Up is passed to the settings nav controller, which pops its back stack and returns
        // whether it moved.
        return Navigation.findNavController(this, R.id.nav_host_fragment_settings).navigateUp()
    }
}
