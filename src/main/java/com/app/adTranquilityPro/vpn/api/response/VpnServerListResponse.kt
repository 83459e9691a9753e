/*
 * Reply carrying a status, message and server list; the companion names the success and failed
 * status strings.
 */
package com.app.adTranquilityPro.vpn.api.response

data class VpnServerListResponse (
    @Status
    val status: String,
    val message: String,
    val servers: List<VpnServerResponse>
) {

    @Retention(AnnotationRetention.RUNTIME)
    annotation class Status

    companion object {
        const val STATUS_SUCCESS = "success"
        const val STATUS_FAILED = "failed"
    }
}
