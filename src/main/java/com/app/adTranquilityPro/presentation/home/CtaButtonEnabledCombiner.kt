/*
 * Decides whether the main CTA button is enabled from overlay permission, VPN status, SMS,
 * spam-blocking, subscription and block-button flags, saves the result to shared preferences and
 * returns the stored value.
 */
package com.app.adTranquilityPro.presentation.home

import com.app.adTranquilityPro.app.db.BooleanPreferenceAction
import com.app.adTranquilityPro.app.extensions.editPreferences
import com.app.adTranquilityPro.vpn.domain.model.VpnStatusInfo

class CtaButtonEnabledCombiner(
    private val viewModel: HomeViewModel,
) {
    suspend operator fun invoke(
        shouldAskSpamBlocking: Boolean,
        canDrawOverlay: Boolean,
        status: VpnStatusInfo,
        isVpnRunning: Boolean,
        statusSms: Boolean
    ): Boolean {
        val appPrefs = viewModel.appDataRepository.appSharedPreferences
        // Enabled when overlay is allowed and the level is LEVEL_CONNECTED, or when nothing in the
        // second group holds; e.g. canDrawOverlay false with the other Boolean inputs and
        // block-button flag true gives enabled.
        val enabled =
            if ((!canDrawOverlay || !status.level.equals("LEVEL_CONNECTED", ignoreCase = true)) &&
                (canDrawOverlay && !status.level.equals(
                        "LEVEL_NONETWORK",
                        ignoreCase = true
                    ) && viewModel.hasActiveOrExceededSubscription() || !statusSms || !isVpnRunning || !shouldAskSpamBlocking || !viewModel.appDataRepository.appSharedPreferences.getBlockButtonEnabled())
            ) false else true
        // Only write the preference when the stored value changes
        if (enabled != appPrefs.preferences.getBoolean("is_cta_enabled", false)) {
            appPrefs.preferences.editPreferences(BooleanPreferenceAction(8, enabled))
        }
        // Returns the value read back from preferences, not the local result.
        return viewModel.appDataRepository.appSharedPreferences.isCtaEnabled
    }
}
