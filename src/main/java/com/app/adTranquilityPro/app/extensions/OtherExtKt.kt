/*
 * Runs a block of edits on shared preferences, then commits them synchronously.
 */
package com.app.adTranquilityPro.app.extensions

import android.content.SharedPreferences

fun SharedPreferences.editPreferences(action: SharedPreferences.Editor.() -> Unit) {
    edit().apply {
        action()
        commit()
    }
}
