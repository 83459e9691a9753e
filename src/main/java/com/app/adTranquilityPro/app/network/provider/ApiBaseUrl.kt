package com.app.adTranquilityPro.app.network.provider

import android.content.Context
import com.app.AdTranquilityPro.R

/**
 * The server's base URL: the system property "api.base.url" when a run sets it (tests point the
 * app at a stand-in server on a free port), else R.string.api_base_url.
 */
object ApiBaseUrl {
    const val PROPERTY = "api.base.url"

    fun get(context: Context): String =
        System.getProperty(PROPERTY) ?: context.getString(R.string.api_base_url)
}
