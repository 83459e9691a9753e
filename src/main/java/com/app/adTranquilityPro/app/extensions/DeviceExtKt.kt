/*
 * Classifies the device by its manufacturer name, or as MIUI from a system property read through
 * reflection.
 */
package com.app.adTranquilityPro.app.extensions

import android.os.Build
import android.text.TextUtils

fun isKnownOemDevice(): Boolean {
    val manufacturer = Build.MANUFACTURER

    // These checks match substrings and ignore case, so any manufacturer name containing one of
    // these words counts.
    return manufacturer.contains("oppo", ignoreCase = true)
            || manufacturer.contains("oneplus", ignoreCase = true)
            || manufacturer.contains("Honor", ignoreCase = true)
            || isMiuiDevice()
}

// Reads the MIUI version system property through reflection; a non-empty value means MIUI.
fun isMiuiDevice(): Boolean {
    val systemProperties = "ro.miui.ui.version.name"

    return try {
        !TextUtils.isEmpty(
            Class.forName("android.os.SystemProperties")
                .getMethod("get", String::class.java)
                .invoke(null, systemProperties) as? String
        )
    } catch (ex: Exception) {
        // A missing class or method, or any other reflection failure, counts as not MIUI.
        false
    }
}
