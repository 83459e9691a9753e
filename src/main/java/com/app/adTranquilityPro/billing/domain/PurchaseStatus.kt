/*
 * Lists the outcomes a purchase can end in; only Success carries data, a server-request flag and a
 * subscription id.
 */
package com.app.adTranquilityPro.billing.domain

sealed class PurchaseStatus {
    data object Cancelled : PurchaseStatus()
    data object Failed : PurchaseStatus()
    data object Unknown : PurchaseStatus()
    data object InternetError : PurchaseStatus()
    data class Success(
        val serverRequestSuccess: Boolean,
        val subscriptionId: String
    ) : PurchaseStatus()

}
