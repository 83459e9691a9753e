package com.app.adTranquilityPro.vpn.db

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/**
 * Reads the config list, saved as one JSON string under KEY_VPN_CONFIG in a private preferences
 * file.
 */
class VpnConfigPreferences(context: Context, val gson: Gson) {

    /**
     * Types of the stored config list and server list
     */
    private val configType: Type = TypeToken.getParameterized(
        MutableList::class.java,
        ConfigData::class.java
    ).type
    private val srvListType: Type = TypeToken.getParameterized(
        MutableList::class.java,
        SrvListData::class.java
    ).type

    fun getSrvListType(): Type = srvListType

    /**
     * Shared preferences holding the stored config list
     */
    val preferences: SharedPreferences = context.getSharedPreferences(
        SHARED_PREF,
        Context.MODE_PRIVATE
    )

    /**
     * Load config list from storage
     */
    @Suppress("UNCHECKED_CAST")
    fun loadConfigs() = (preferences.getString(
        KEY_VPN_CONFIG,
        ""
    ) ?: "").let { configString ->
        if (configString.isEmpty()) {
            // A missing key and a stored empty string both give an empty list, never null.
            emptyList()
        } else {
            // Malformed JSON throws from Gson, and `!!` makes a null parse result throw instead of
            // returning null.
            gson.fromJson(
                configString,
                TypeToken.get(configType) as TypeToken<MutableList<ConfigData>>
            )!!
        }
    }

    companion object {

        /**
         * Shared preference file name
         */
        private const val SHARED_PREF = "vpn_config_preferences"

        /**
         * Key for list of config object stored in shared preference
         */
        private const val KEY_VPN_CONFIG = "key_config"
    }
}
