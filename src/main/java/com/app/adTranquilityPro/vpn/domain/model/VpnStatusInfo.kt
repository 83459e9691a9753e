/*
 * String-based status value with empty defaults, an emptiness check and a custom text form.
 */
package com.app.adTranquilityPro.vpn.domain.model

data class VpnStatusInfo(
    val level: String = "",
    val state: String = "",
    val serverAddress: String = "",
) {
    /**
     * True even when only serverAddress is set.
     */
    val isEmpty get() = level.isEmpty() && state.isEmpty()

    override fun toString(): String {
        return StringBuilder().apply {
            append("level: $level, state: $state")
            if (serverAddress.isNotEmpty())
                append(", serverAddress: $serverAddress")
        }.toString()
    }
}
