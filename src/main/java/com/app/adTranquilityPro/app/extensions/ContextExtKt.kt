/*
 * True only when this app's package is among the enabled notification listener packages.
 */
package com.app.adTranquilityPro.app.extensions

import android.content.Context
import androidx.core.app.NotificationManagerCompat

fun Context.isNotificationsEnabled() =
	NotificationManagerCompat.getEnabledListenerPackages(this).contains(packageName)
