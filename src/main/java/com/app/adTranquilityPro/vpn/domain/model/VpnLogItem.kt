/*
 * Log entry value; the secondary constructor just reorders arguments so id can come first.
 */
package com.app.adTranquilityPro.vpn.domain.model

data class VpnLogItem(
    val message: String,
    val creationTime: String,
    val id: Long,
) {
    constructor(id: Long, message: String, creationTime: String) : this(message, creationTime, id)
}
