/*
 * Declares two permission queries, for VPN consent and notification access, each answering true or
 * false.
 */
package com.app.adTranquilityPro.common

interface PermissionChecker {
    fun hasVpnPermission(): Boolean
    fun areNotificationsEnabled(): Boolean
}
