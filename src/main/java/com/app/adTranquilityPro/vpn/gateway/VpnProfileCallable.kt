/*
 * Returns the OpenVPN profile for a config, keyed by its country code, and creates and persists
 * one if none is stored. As a Callable, it does its profile-store work on whatever thread the
 * caller runs it.
 */
package com.app.adTranquilityPro.vpn.gateway

import android.content.Context

import com.app.adTranquilityPro.vpn.domain.model.VpnConfigInfo

import de.blinkt.openvpn.VpnProfile
import de.blinkt.openvpn.core.ConfigParser
import de.blinkt.openvpn.core.ProfileManager

import java.io.StringReader
import java.util.concurrent.Callable

import timber.log.Timber

class VpnProfileCallable(
    private val context: Context,
    private val configInfo: VpnConfigInfo
) : Callable<VpnProfile> {
    override fun call(): VpnProfile {
        val vpnService = context
        val vpnServer = configInfo
        val profileManager = ProfileManager.getInstance(vpnService)
        // A profile already stored under this code is returned unchanged, so the config text is
        // not reparsed even if it differs.
        var profile = profileManager.getProfileByName(vpnServer.countryCode).also {
            Timber.i("MIINE")
            Timber.d("get or create profile: %s", it)
        }
        if (profile == null) {
            val text = vpnServer.config
            val configParser = ConfigParser()
            configParser.parseConfig(StringReader(text))
            profile = configParser.convertProfile()
            profile.mName = vpnServer.countryCode
            profile.mConnectRetry = "3"
            profile.mConnectRetryMax = "5"
            profile.mConnectRetryMaxTime = "100"
            // Clearing comes before adding, so the new profile ends up as the only stored one and
            // is saved together with the list.
            ProfileManager.getInstance(vpnService)
                .clearAllProfiles(vpnService)
            ProfileManager.setTemporaryProfile(vpnService, profile)
            ProfileManager.setConnectedVpnProfile(vpnService, profile)
            ProfileManager.updateLRU(vpnService, profile)
            profileManager.addProfile(profile)
            profileManager.saveProfile(vpnService, profile)
            profileManager.saveProfileList(vpnService)
        }
        return profile
    }
}
