/*
 * Wraps a Context so callers can resolve string resources without holding the Context themselves.
 */
package com.app.adTranquilityPro.common

import android.content.Context
import androidx.annotation.StringRes

class ResourceProvider(private val context: Context) {
    fun getString(@StringRes id: Int): String = context.getString(id)
    /**
     * The format arguments are spread into Context.getString and fill the resource's placeholders
     * in order.
     */
    fun getFormattedString(@StringRes id: Int, vararg formatArgs: Any): String =
        context.getString(id, *formatArgs)
}
