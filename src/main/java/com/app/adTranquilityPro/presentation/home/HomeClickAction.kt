/*
 * Curried home-screen click handlers: each takes a dependency and returns a no-argument lambda,
 * one opening the settings activity and one starting a subscription check.
 */
package com.app.adTranquilityPro.presentation.home

import android.content.Context
import android.content.Intent
import androidx.lifecycle.viewModelScope
import com.app.adTranquilityPro.settingsmain.ui.SettingsMainActivity
import kotlinx.coroutines.launch

internal object HomeClickAction {
    val getPermissionAlertDialogButtonClick = { context: Context ->
        {
            context.startActivity(
                Intent(
                    context, SettingsMainActivity::class.java,
                )
            )
        }
    }

    val getProButtonClick = { viewModel: HomeViewModel ->
        {
            viewModel.viewModelScope.launch {
                viewModel.checkUserSubscription()
            }
            // Makes the click lambda return Unit rather than the Job that launch produces.
            Unit
        }
    }
}
