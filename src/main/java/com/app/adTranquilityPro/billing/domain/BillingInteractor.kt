/*
 * Builds the purchase-verification call: the advertising id info and the install referrer are
 * fetched as two Rx sources, zipped into one pair, and handed to VerifyPurchaseMapper, which sends
 * the request through the repository.
 */
package com.app.adTranquilityPro.billing.domain

import android.content.Context
import com.android.billingclient.api.AccountIdentifiers
import com.android.billingclient.api.Purchase
import com.android.installreferrer.api.InstallReferrerClient
import com.app.adTranquilityPro.app.repository.AppDataRepository
import com.app.adTranquilityPro.billing.repository.BillingRepository
import com.appsflyer.AppsFlyerLib
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

class BillingInteractor(
    val context: Context,
    val repository: BillingRepository,
    val appDataRepository: AppDataRepository,
    val appsFlyerLib: AppsFlyerLib,
) {
    /**
     * Sends the purchases to the server for verification, with the advertising id and the install
     * referrer (null when no referrer is available). Completes only when the server accepts them.
     */
    fun verifyPurchase(profileId: AccountIdentifiers?, purchases: List<Purchase>): Completable {
        // No scheduler is set here, so this lookup runs on whichever thread subscribes, and the
        // Play services call must not run on the main thread.
        val advertisingInfo = Single.fromCallable { AdvertisingIdClient.getAdvertisingIdInfo(context) }
        val referrer = Observable.create { emitter ->
            val referrerClient = InstallReferrerClient.newBuilder(context).build()
            // Each listener callback emits one wrapper and then completes, so firstOrError turns
            // that wrapper into a Single.
            referrerClient.startConnection(ReferrerStateListener(referrerClient, emitter))
        }.firstOrError()
        return advertisingInfo
            .zipWith(referrer) { info, wrapper -> Pair(info, wrapper.referrerDetails) }
            .flatMapCompletable(VerifyPurchaseMapper(this, purchases, profileId))
    }
}
