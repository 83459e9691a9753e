package com.app.adTranquilityPro.billing.domain

/**
 * The purchase flow a completed Google Play purchase came from, sent as the `flow` query of
 * complete-gps-flow.
 */
enum class FlowType(val value: String) {
    PURCHASE("purchase"),
    RETAIN("retain"),
    UPGRADE("upgrade"),
}
