/*
 * Immutable value holding two Long totals and a Long timestamp.
 */
package com.app.adTranquilityPro.vpn.domain.model

data class CompleteVpnStatsInfo(
    val allInBytes: Long,
    val allOutBytes: Long,
    val connectTimestamp: Long
)
