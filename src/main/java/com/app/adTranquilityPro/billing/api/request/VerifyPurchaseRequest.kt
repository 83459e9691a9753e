/*
 * Bundles device, app, locale and referrer details with the list of purchases to verify.
 */
package com.app.adTranquilityPro.billing.api.request

/**
 * Only referrer, referrerClickTime and appInstallTime may be null; limitAdTracking is a String,
 * not a Boolean.
 */
data class VerifyPurchaseRequest(
    val email: String,
    val advertisingId: String,
    val limitAdTracking: String,
    val osVersion: String,
    val appVersion: String,
    val country: String,
    val osVersionRelease: String,
    val buildId: String,
    val locale: String,
    val deviceModel: String,
    val referrer: String?,
    val referrerClickTime: Long?,
    val appInstallTime: Long?,
    val purchases: List<PurchaseObject>,
    val appsFlyerId: String
)
