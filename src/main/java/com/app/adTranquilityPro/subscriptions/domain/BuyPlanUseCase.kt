/*
 * Builds the Play billing request for one plan, then waits on the billing client's purchase status
 * stream. The request is a plain purchase, or, when a Google plan is stored, a replacement of the
 * old purchase token. The email from AppDataRepository becomes the account id, while
 * SubscriptionInteractor's preferences decide the purchase kind and supply the old token. After a
 * successful purchase, the subscription check runs and both stored plan records are copied into
 * the Success result.
 */
package com.app.adTranquilityPro.subscriptions.domain

import android.util.Base64

import com.android.billingclient.api.BillingFlowParams
import com.app.adTranquilityPro.app.repository.AppDataRepository
import com.app.adTranquilityPro.billing.domain.AppBillingClient
import com.app.adTranquilityPro.billing.domain.PurchaseStatus
import com.app.adTranquilityPro.subscriptions.ui.plans.PlanInfo
import com.app.adTranquilityPro.subscriptions.ui.plans.VerifyPurchaseData
import com.app.adTranquilityPro.subscriptions.ui.verify.ActiveSubscriptionsInfo

import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable

/**
 * Launches the Play billing flow for one plan and maps the purchase status to VerifyPurchaseData.
 * Subscriptions are re-checked only on success. The flow starts when the result is subscribed to,
 * and the result ends after the first status.
 */
class BuyPlanUseCase(
    private val billingClient: AppBillingClient, private val subscriptionInteractor: SubscriptionInteractor,
    private val appDataRepository: AppDataRepository, private val estimateProrationMode: EstimateProrationModeUseCase
) {

    /**
     * refresh only reaches hasActiveSubscriptionRx; info supplies the product details, the offer
     * token and the product id used for the retain check.
     */
    operator fun invoke(info: PlanInfo, refresh: Boolean): Flowable<VerifyPurchaseData> {
        val product = BillingFlowParams.ProductDetailsParams.newBuilder().apply {
            setProductDetails(info.details)
            setOfferToken(info.offerToken)
        }.build()
        val productList = listOf(product)
        val flowParams: BillingFlowParams
        try {
            var email = appDataRepository.appSharedPreferences.getUserEmail()
            // A blank current email falls back to the previously stored one.
            if (email.isBlank()) {
                email = appDataRepository.appSharedPreferences.getPreviousUserEmail()
            }

            // Without a stored Google plan this is a plain purchase, otherwise the old subscription is replaced
            if (subscriptionInteractor.subscriptionsPreferences.isGoogleEmptyPlans) {
                flowParams = BillingFlowParams.newBuilder().apply {
                    // The account id is the email's UTF-8 bytes in Base64; for example, a 5-byte
                    // email encodes to 8 characters, plus the line break that Base64.DEFAULT adds.
                    val email_ = Base64.encodeToString(email.toByteArray(charset("UTF-8")), Base64.DEFAULT)
                    setObfuscatedAccountId(email_)
                    setProductDetailsParamsList(productList)
                }.build()
            } else {
                val subscriptionUpdateParams = BillingFlowParams.SubscriptionUpdateParams.newBuilder().apply {
                    // The token saved by setKeyTokenOld, or an empty one when none was saved.
                    setOldPurchaseToken(subscriptionInteractor.subscriptionsPreferences.getKeyTokenOld())
                    // The replacement mode comes from EstimateProrationModeUseCase for this plan.
                    setSubscriptionReplacementMode(estimateProrationMode.getProrationMode(info))
                }.build()
                flowParams = BillingFlowParams.newBuilder().apply {
                    val email_ = Base64.encodeToString(email.toByteArray(charset("UTF-8")), Base64.DEFAULT)
                    setObfuscatedAccountId(email_)
                    setProductDetailsParamsList(productList)
                    setSubscriptionUpdateParams(subscriptionUpdateParams)
                }.build()
            }
        } catch (e: Exception) {
            // Any exception while reading the email or preferences or building the params is
            // reported as InternetError, and no billing flow is launched.
            e.printStackTrace()
            return Flowable.just(VerifyPurchaseData.Other(PurchaseStatus.InternetError))
        }
        // LATEST keeps only the newest status when the downstream falls behind. The flow is launched
        // after the status stream is subscribed, so a status sent at once is not missed.
        return billingClient.purchaseStatusSubject.toFlowable(BackpressureStrategy.LATEST)
            .mergeWith(Completable.fromAction { billingClient.launchFlow(flowParams) })
            .take(1)
            .flatMap { status ->
            if (status is PurchaseStatus.Success) {
                // Re-read at the moment of success, with the same fallback as above.
                var email = appDataRepository.appSharedPreferences.getUserEmail()
                if (email.isBlank()) {
                    email = appDataRepository.appSharedPreferences.getPreviousUserEmail()
                }
                // The plan records below are read only after this check emits, so they reflect
                // anything it stored. An error from the check ends the returned stream with that
                // error instead of an Other status.
                subscriptionInteractor.hasActiveSubscriptionRx(email, refresh, onSuccess = {})
                    .map {
                        // isRetain is true when AppBillingClient.isRetainSku accepts the bought
                        // product id.
                        ActiveSubscriptionsInfo(
                            privacyPlanInfo = subscriptionInteractor.subscriptionsPreferences.getPrivacyPlanInfo(),
                            spamPlanInfo = subscriptionInteractor.subscriptionsPreferences.getSpamPlanInfo(),
                            isRetain = AppBillingClient.isRetainSku(info.details.productId))
                    }
                    .map { previousPlanInfo ->
                        VerifyPurchaseData.Success(
                            status = status,
                            info = previousPlanInfo
                        )
                    }
                    .toFlowable()
            } else {
                // Every non-success status is passed through unchanged inside Other.
                Flowable.just(VerifyPurchaseData.Other(status))
            }
        }
    }
}
