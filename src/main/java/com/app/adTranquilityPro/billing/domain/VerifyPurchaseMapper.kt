/*
 * Turns the advertising info and the optional referrer details into one VerifyPurchaseRequest and
 * returns the repository's verification Completable, for use inside flatMapCompletable.
 */
package com.app.adTranquilityPro.billing.domain

import android.os.Build
import android.util.Base64
import com.android.billingclient.api.AccountIdentifiers
import com.android.billingclient.api.Purchase
import com.android.installreferrer.api.ReferrerDetails
import com.app.adTranquilityPro.billing.api.request.PurchaseObject
import com.app.adTranquilityPro.billing.api.request.VerifyPurchaseRequest
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import io.reactivex.rxjava3.core.CompletableSource
import io.reactivex.rxjava3.functions.Function
import java.nio.charset.Charset
import java.util.Locale

internal class VerifyPurchaseMapper(
    val interactor: BillingInteractor,
    val purchases: List<Purchase>,
    val accountIdentifiers: AccountIdentifiers?
) :
    Function<Pair<AdvertisingIdClient.Info, ReferrerDetails?>, CompletableSource> {
    /**
     * Missing values become empty strings: a null advertising id or AppsFlyer id is sent as "".
     * The limit-ad-tracking flag is sent as "1" or "0". The referrer fields are null when the
     * second half of the pair is null.
     */
    override fun apply(pair: Pair<AdvertisingIdClient.Info, ReferrerDetails?>): CompletableSource {
        val adInfo = pair.first
        val referrerDetails = pair.second

        // with(interactor) gives access to the interactor's repository, context and AppsFlyer
        // instance for the request.
        return with(interactor) {
            // The email is the account id from the AccountIdentifiers, decoded from Base64 as
            // UTF-8. A null identifiers object or id, or bad Base64, throws here, and
            // flatMapCompletable turns that into an error of the returned Completable.
            repository.verifyPurchaseCompletable(
                VerifyPurchaseRequest(
                    email = Base64.decode(accountIdentifiers?.obfuscatedAccountId!!, Base64.DEFAULT).toString(
                        Charset.forName("UTF-8")
                    ),
                    advertisingId = adInfo.id ?: "",
                    limitAdTracking = if (adInfo.isLimitAdTrackingEnabled) "1" else "0",
                    osVersion = Build.VERSION.SDK_INT.toString(),
                    country = Locale.getDefault().displayCountry,
                    appVersion = "2.0.4.277",
                    osVersionRelease = Build.VERSION.RELEASE,
                    buildId = Build.ID,
                    locale = Locale.getDefault().toString(),
                    deviceModel = Build.MODEL,
                    referrer = referrerDetails?.installReferrer,
                    referrerClickTime = referrerDetails?.referrerClickTimestampSeconds,
                    appInstallTime = referrerDetails?.installBeginTimestampSeconds,
                    purchases = purchases.map {
                        // Each purchase contributes its first product id and its token, so two
                        // purchases give two PurchaseObject entries.
                        PurchaseObject(
                            subscriptionId = it.products[0],
                            purchaseToken = it.purchaseToken
                        )
                    },
                    appsFlyerId = appsFlyerLib.getAppsFlyerUID(context) ?: ""
                )
            )
        }
    }
}
