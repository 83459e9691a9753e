/*
 * Turns the billing client's product details into a flat list of PlanInfo for the plans screen. It
 * waits for the first non-empty product list and drops products by retain status according to the
 * filter. Trial offers are preferred where a product has them. Price, period and display price
 * come from each offer's pricing phases, and the popular weekly plan is then moved to the middle.
 */
package com.app.adTranquilityPro.subscriptions.domain

import com.app.adTranquilityPro.billing.domain.AppBillingClient
import com.app.adTranquilityPro.subscriptions.ui.plans.PlanInfo
import com.app.adTranquilityPro.subscriptions.ui.plans.PlanType
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Maybe
import java.text.DecimalFormat

class GetPlansUseCase(val billingClient: AppBillingClient) {
    fun getFilteredPlans(filterCriteria: PlansFilterCriteria): Maybe<MutableList<PlanInfo>> {
        // The filter and take(1) use only the first non-empty list, so later updates are ignored.
        // The Maybe completes empty if the subject completes before any non-empty list arrives.
        return billingClient.productDetailsSubject.hide().toFlowable(BackpressureStrategy.LATEST)
            .filter { plansList -> plansList.isNotEmpty() }
            .take(1)
            .elementAt(0)
            .map { skuDetailsList ->
                val list = mutableListOf<List<PlanInfo>>()
                for (productDetails in skuDetailsList) {
                    // Products with no subscription offers, such as one-time products, add no
                    // plans.
                    val subscriptionOfferDetailsList = productDetails.subscriptionOfferDetails ?: continue

                    // True for retain product ids; the value is stored in PlanInfo and used by the
                    // filter below.
                    val planTypeId = AppBillingClient.isRetainSku(productDetails.productId)
                    // The first criteria keeps every product, the second only matching ones, the third only the others.
                    when (filterCriteria.ordinal) {
                        0 -> {}
                        1 -> if (!planTypeId) continue
                        2 -> if (planTypeId) continue
                        else -> throw NoWhenBranchMatchedException()
                    }

                    // When any offer id contains "trial", only those offers become plans, so such
                    // a product shows no non-trial plan; otherwise every offer is used.
                    val sublist =
                        if (subscriptionOfferDetailsList.any {
                                it.offerId?.contains("trial") == true
                            }
                        ) {
                            subscriptionOfferDetailsList.filter {
                                it.offerId?.contains("trial") == true
                            }
                        } else {
                            subscriptionOfferDetailsList
                        }

                    // Takes the first pricing phase with a non-zero price, so a free trial phase
                    // is skipped in favour of the paid one. If every phase is free, the first
                    // phase is used.
                    list.add(sublist.map { subscriptionOfferDetails ->
                        val period = subscriptionOfferDetails.pricingPhases.pricingPhaseList!!.firstOrNull { it.priceAmountMicros != 0L }
                            ?: subscriptionOfferDetails.pricingPhases.pricingPhaseList.first()
                        // Billing periods are ISO 8601 durations; any other length, such as P6M,
                        // maps to Unknown.
                        val planType = when (period.billingPeriod) {
                            "P1W" -> PlanType.PerWeek
                            "P1M" -> PlanType.PerMonth
                            "P3M" -> PlanType.PerThreeMonths
                            "P1Y" -> PlanType.PerYear
                            else -> PlanType.Unknown
                        }
                        // Converts micros to currency units, so 4990000 becomes 4.99.
                        val price = period.priceAmountMicros.toDouble() / 1_000_000
                        val isTrial = subscriptionOfferDetails.offerId?.contains("trial") == true
                        val isPopular = planType is PlanType.PerWeek
                        // Only priceString is scaled; priceRealString keeps the billed price. A
                        // weekly 2.99 gives priceString "3.99" (2.99 × 1.3336 = 3.987) and
                        // priceRealString "2.99". Plans other than weekly or monthly keep a factor
                        // of 1.0.
                        val multiplier =
                            if (isPopular) {
                                1.3336
                            } else if (planType is PlanType.PerMonth) 1.5001 else 1.0
                        val priceVal = price * multiplier
                        val priceString = DecimalFormat("0.##").format(priceVal)
                        val priceRealString = DecimalFormat("0.##").format(price)
                        val currencyCode = period.priceCurrencyCode
                        val basePlanId = subscriptionOfferDetails.basePlanId
                        val offerToken = subscriptionOfferDetails.offerToken
                        PlanInfo(
                            isTrial,
                            price,
                            priceString,
                            priceRealString,
                            planType,
                            isPopular,
                            planTypeId,
                            currencyCode,
                            basePlanId,
                            offerToken,
                            productDetails
                        )
                    })
                }

                // Flattening keeps product order and each product's offer order.
                val l = list.flatten()
                val finalList = l.toMutableList()

                // Popular item should go to the center.
                val itemToRemove = l.find { it.isPopular }
                // Only the first popular plan moves. With five plans it is removed, four remain,
                // and it is reinserted at index 2, while any other weekly plans stay where they
                // were.
                if (itemToRemove != null) {
                    finalList.remove(itemToRemove)
                    val center = finalList.size / 2
                    finalList.add(center, itemToRemove)
                }

                finalList
            }
    }
}
