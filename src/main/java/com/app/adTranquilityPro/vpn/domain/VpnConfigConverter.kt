/*
 * Turns a configs response into VpnConfigInfo objects. Each config text's newlines become the
 * platform line separator, and its country code and server id are kept.
 */
package com.app.adTranquilityPro.vpn.domain

import com.app.adTranquilityPro.vpn.api.response.VpnConfigsResponse
import com.app.adTranquilityPro.vpn.domain.model.VpnConfigInfo
import java.util.regex.Pattern

class VpnConfigConverter {
    fun toConfigInfos(response: VpnConfigsResponse): ArrayList<VpnConfigInfo> {
        return response.configs.map {
            // On systems whose separator is already "\n", the text comes out unchanged.
            val configString = Pattern.compile("\n")
                .matcher(it.configString)
                .replaceAll(System.lineSeparator())

            VpnConfigInfo(configString, it.countryCode, it.serverId)
        } as ArrayList<VpnConfigInfo>
    }
}
