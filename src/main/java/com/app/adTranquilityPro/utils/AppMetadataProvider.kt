/*
 * Reads the app's own version code and name from its package info via the given Application.
 */
package com.app.adTranquilityPro.utils

import android.app.Application
import android.content.Context
import android.os.Build

class AppMetadataProvider(private val context: Application) {

    fun getVersionCode(): Long {
        // API 28 and up expose the long version code; older releases only have the int
        // versionCode, widened here.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            context.packageManager.getPackageInfo(context.packageName, 0).longVersionCode
        } else {
            context.packageManager.getPackageInfo(context.packageName, 0).versionCode.toLong()
        }
    }

    fun getVersionName(): String {
        val versionName = context.packageManager.getPackageInfo(context.packageName, 0).versionName
        return versionName ?: "Unknown"
    }
}
