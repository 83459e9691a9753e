/*
 * Answers the permission queries from a Context using Android's VPN and notification listener
 * APIs.
 */
package com.app.adTranquilityPro.common

import android.content.Context
import android.net.VpnService
import androidx.core.app.NotificationManagerCompat

class PermissionCheckerImpl(
    private val context: Context
) : PermissionChecker {
    /**
     * VpnService.prepare returns null once the user has granted VPN consent, so null means
     * granted.
     */
    override fun hasVpnPermission(): Boolean =
        VpnService.prepare(context) == null

    override fun areNotificationsEnabled(): Boolean {
        // True only when this app's package name is in the set of enabled notification listener
        // packages.
        val enabled = NotificationManagerCompat.getEnabledListenerPackages(context)
        return enabled.contains(context.packageName)
    }
}
