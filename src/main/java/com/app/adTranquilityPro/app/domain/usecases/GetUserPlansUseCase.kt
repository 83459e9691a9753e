/*
 * Turns the subscription data stored on the device into a list of ready-to-show SubscriptionState
 * entries for plan details. buildSubscriptionStates reads the raw Google, Stripe and Paddle JSON
 * strings from SubscriptionInteractor. It parses Paddle through GetPaddleSubscriptionUseCase and
 * the other two with Gson. It then walks an ordered chain of preference flags and emits one or two
 * states from the first case that matches. The private and companion helpers build each state's
 * price, billing frequency and due-date text, mapping unit and count pairs to localized strings
 * through ResourceProvider. The preference-backed properties are getters, so each read goes back
 * to the current subscriptionsPreferences rather than a snapshot.
 */
package com.app.adTranquilityPro.app.domain.usecases

import com.app.AdTranquilityPro.R
import com.app.adTranquilityPro.app.domain.models.ContainerResponses
import com.app.adTranquilityPro.app.domain.models.SubscriptionState
import com.app.adTranquilityPro.app.repository.AppDataRepository
import com.app.adTranquilityPro.common.ResourceProvider
import com.app.adTranquilityPro.presentation.userplan.UserPlanDetailsViewModel.SubscriptionPlanProvider
import com.app.adTranquilityPro.subscriptions.api.response.SubscriptionPlanInfoInfoResponse
import com.app.adTranquilityPro.subscriptions.domain.GetPaddleSubscriptionUseCase
import com.app.adTranquilityPro.subscriptions.domain.SubscriptionInteractor
import com.app.adTranquilityPro.subscriptions.domain.Subscriptions
import com.google.gson.Gson
import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Currency
import java.util.Date
import java.util.Locale

/**
 * Of the four dependencies, appDataRepository only supplies the email put on every state, and
 * resourceProvider resolves the billing labels. getPaddleSubscriptionUseCase parses the Paddle
 * JSON, and subscriptionInteractor supplies both the stored JSON strings and the preferences that
 * decide which case is built.
 */
class GetUserPlansUseCase (
    private val appDataRepository: AppDataRepository,
    private val subscriptionInteractor: SubscriptionInteractor,
    private val resourceProvider: ResourceProvider,
    private val getPaddleSubscriptionUseCase: GetPaddleSubscriptionUseCase,
){
    /**
     * This is a getter rather than a stored field, so every flag below re-reads
     * subscriptionInteractor.subscriptionsPreferences when it is accessed. Conditions are
     * therefore evaluated at the moment each branch is tested, not once up front.
     */
    private val preferences get() = subscriptionInteractor.subscriptionsPreferences
    /**
     * Derived from the privacy plan info, not the spam one. It is used only in the case where that
     * plan info is cancelled and the spam plan info is active.
     */
    private val isGoogleCancelled: Boolean get() = preferences.getPrivacyPlanInfo().isCancelled()
    /**
     * Derived from the spam plan info. It is used only in the case where that plan info is
     * cancelled while the privacy plan info is active.
     */
    private val isPaddleCancelled: Boolean get() = preferences.getSpamPlanInfo().isCancelled()
    /**
     * Several cases split on this flag. The Google-only single-plan cases require it to be true,
     * while the single Stripe-or-Paddle cases and the case with both plans not in-app require it
     * to be false.
     */
    private val isStripeNotConnected: Boolean get() = preferences.isStripeEmptyPlans
    /**
     * Builds a fresh Subscriptions on every read from the current spam and privacy plan info,
     * passing the negation of isUserSubscriptionActive as the first argument.
     * buildSubscriptionStates reads only the titleStringRes of its spamSubscription and
     * privacySubscription.
     */
    private val subscriptions get() =
        Subscriptions(
            !preferences.isUserSubscriptionActive,
            preferences.getSpamPlanInfo(),
            preferences.getPrivacyPlanInfo(),
            preferences.appsFlyerCustomerId
        )
    /**
     * Like isGoogleCancelled, this is derived from the privacy plan info.
     */
    private val isGoogleActive get() = preferences.getPrivacyPlanInfo().isActive()
    /**
     * Like isPaddleCancelled, this is derived from the spam plan info.
     */
    private val isPaddleActive get() = preferences.getSpamPlanInfo().isActive()
    /**
     * True when the spam plan info says the plan was not bought in the app. It is tested only in
     * the case pairing an in-app privacy plan with a Stripe-or-Paddle spam plan.
     */
    private val isPaddleNotInApp: Boolean get() = !preferences.getSpamPlanInfo().inApp

    /** A Google Pro plan is stored. */
    private fun isAndroidSubscription(): Boolean = preferences.isGoogleProPlan

    /** A Paddle Pro plan is stored. */
    private fun isProPlan(): Boolean = preferences.isPaddleProPlan

    /** One of the two plans was bought in the app. */
    private fun hasInAppSubscription(): Boolean =
        preferences.getSpamPlanInfo().inApp || preferences.getPrivacyPlanInfo().inApp

    /** A live Google plan is stored. */
    private fun hasGoogleSubscription(): Boolean = !preferences.isGoogleEmptyPlans

    /**
     * Adapter for Stripe and Paddle product fields, whose interval count is an Int. It swaps the
     * argument order and widens the count to Long, keeping null as null so formatBillingPeriod
     * returns the bare unit. Example: (null, "") yields "", and (3, "month") yields the months
     * string formatted with 3.
     */
    private fun formatBillingPeriodFromInt(
        amount: Int?,
        unit: String
    ): String = formatBillingPeriod(unit, amount?.toLong())
    /**
     * Maps a unit name and a count to a localized billing-frequency label. Counts that equal a
     * common period are shown with that period's label whatever unit they came in: 7 days and 1
     * week give weekly, 4 weeks gives monthly, 12 months gives yearly. Other counts use a plural
     * string formatted with the count, and unknown units are returned unchanged.
     */
    private fun formatBillingPeriod(
        unit: String,
        amount: Long?
    ): String {
        // Without a count there is nothing to map, so the raw unit text is shown. This is an empty
        // string when the caller's unit fell back to "".
        if (amount == null) return unit

        // Accepts both the lowercase unit names and the capitalised forms such as "Monthly". Any
        // other spelling, for example "MONTH", falls to the else branch and is echoed back as
        // given.
        return when (unit) {
            "day", "Daily" -> {
                // Example: ("day", 30) gives the monthly label and ("day", 14) gives the days
                // string with 14. A count of 31 is not treated as a month.
                when (amount) {
                    1L -> resourceProvider.getString(R.string.plan_details_billing_daily)
                    7L -> resourceProvider.getString(R.string.plan_details_billing_weekly)
                    30L -> resourceProvider.getString(R.string.plan_details_billing_monthly)
                    // Both 365 and 366 map to the yearly label, so a period spanning a leap year
                    // still reads as yearly.
                    365L, 366L -> resourceProvider.getString(R.string.plan_details_billing_yearly)
                    else -> resourceProvider.getFormattedString(R.string.plan_details_billing_days, amount)
                }
            }
            "week", "Weekly" -> {
                // A when without a subject is used here because the yearly case is a range rather
                // than a single value.
                when {
                    amount == 1L -> resourceProvider.getString(R.string.plan_details_billing_weekly)
                    amount == 4L -> resourceProvider.getString(R.string.plan_details_billing_monthly)
                    // Any count from 48 to 53 inclusive is shown as yearly. So ("week", 52) gives
                    // the yearly label, while ("week", 47) gives the weeks string with 47.
                    amount in 48..53L -> resourceProvider.getString(R.string.plan_details_billing_yearly)
                    else -> resourceProvider.getFormattedString(R.string.plan_details_billing_weeks, amount)
                }
            }
            "month", "Monthly" -> {
                // Only exactly 12 months becomes yearly. ("month", 24) is formatted with the
                // months string and 24, not as two years.
                when (amount) {
                    1L -> resourceProvider.getString(R.string.plan_details_billing_monthly)
                    12L -> resourceProvider.getString(R.string.plan_details_billing_yearly)
                    else -> resourceProvider.getFormattedString(R.string.plan_details_billing_months, amount)
                }
            }
            "year", "Yearly" -> {
                // There is no mapping beyond a single year. ("year", 2) uses the years string
                // formatted with 2.
                when (amount) {
                    1L -> resourceProvider.getString(R.string.plan_details_billing_yearly)
                    else -> resourceProvider.getFormattedString(R.string.plan_details_billing_years, amount)
                }
            }
            else -> unit
        }
    }

    /**
     * Builds the "per" suffix of a price line, using the same count mapping as formatBillingPeriod
     * but the per-period resources. Unlike formatBillingPeriod, it matches only lowercase unit
     * names. So "Monthly" produces the literal text "per Monthly", and an empty unit produces "per
     * " followed by nothing.
     */
    private fun formatPerUnit(
        unit: String,
        amount: Long?
    ): String {
        if (amount != null) {
            // The year case comes before month here, but all four cases are disjoint, so the order
            // has no effect on the result.
            return when (unit) {
                "day" -> {
                    when (amount) {
                        1L -> resourceProvider.getString(R.string.plan_details_billing_per_day)
                        7L -> resourceProvider.getString(R.string.plan_details_billing_per_week)
                        30L -> resourceProvider.getString(R.string.plan_details_billing_per_month)
                        365L, 366L -> resourceProvider.getString(R.string.plan_details_billing_per_year)
                        else -> resourceProvider.getFormattedString(R.string.plan_details_billing_per_days, amount)
                    }
                }
                "week" -> {
                    when {
                        amount == 1L -> resourceProvider.getString(R.string.plan_details_billing_per_week)
                        // Four weeks is shown as per month here too, matching formatBillingPeriod.
                        amount == 4L -> resourceProvider.getString(R.string.plan_details_billing_per_month)
                        amount in 48..53L -> resourceProvider.getString(R.string.plan_details_billing_per_year)
                        else -> resourceProvider.getFormattedString(R.string.plan_details_billing_per_weeks, amount)
                    }
                }
                "year" -> {
                    when (amount) {
                        1L -> resourceProvider.getString(R.string.plan_details_billing_per_year)
                        else -> resourceProvider.getFormattedString(R.string.plan_details_billing_per_years, amount)
                    }
                }
                "month" -> {
                    when (amount) {
                        1L -> resourceProvider.getString(R.string.plan_details_billing_per_month)
                        12L -> resourceProvider.getString(R.string.plan_details_billing_per_year)
                        else -> resourceProvider.getFormattedString(R.string.plan_details_billing_per_months, amount)
                    }
                }
                else -> "per $unit"
            }
        } else {
            // A null count skips the mapping entirely. ("month", null) yields the literal "per
            // month", not the per-month resource.
            return "per $unit"
        }
    }

    /**
     * Price line for a Google response. The amount comes from price and the currency from
     * priceCurrency. The period comes from planInfo.planFrequency rather than from the product
     * fields used by formatUnitPriceLine.
     */
    private fun formatPriceLine(
        subscription: SubscriptionPlanInfoInfoResponse?
    ): String? {
        if (subscription == null) return null
        // The currency code is turned into a symbol before formatPrice sees it. formatPrice then
        // tries to resolve that text as a currency code and, if the lookup throws, prints it
        // exactly as passed.
        val price = formatPrice(
            subscription.price?.let { BigDecimal(it.toString()) },
            Currency.getInstance(subscription.priceCurrency).symbol
        )
        // A missing plan frequency gives an empty unit and a null count, which formatPerUnit turns
        // into "per " with nothing after it.
        val unit = subscription.planInfo?.planFrequency?.unit ?: ""
        val amount = subscription.planInfo?.planFrequency?.amount
        // Example: a price of 9.99 with a frequency of 1 month gives the formatted price, a space,
        // then the per-month label.
        return "$price ${formatPerUnit(unit, amount)}"
    }

    /**
     * Price line for Stripe and Paddle responses, built only from the product's unit price,
     * currency, interval and interval count. It returns null when the response or any of those
     * four fields is missing, so the state shows no price rather than a partial one.
     */
    private fun formatUnitPriceLine(
        subscription: SubscriptionPlanInfoInfoResponse?
    ): String? {
        if (subscription == null) return null
        // The product is read with safe calls, so a response without a product also ends in a null
        // result.
        val unitPriceAmount = subscription.product?.unitPriceAmount
        val unitPriceCurrency = subscription.product?.unitPriceCurrency
        val planInterval = subscription.product?.planInterval
        val planIntervalCount = subscription.product?.planIntervalCount
        if (unitPriceAmount == null || unitPriceCurrency == null || planInterval == null || planIntervalCount == null) return null
        val price = formatPrice(
            BigDecimal(unitPriceAmount.toString()),
            Currency.getInstance(unitPriceCurrency).symbol
        )
        val unit = planInterval
        // The Int count is widened so this path can share formatPerUnit with the Long-based Google
        // path.
        val amount = planIntervalCount.toLong()
        return "$price ${formatPerUnit(unit, amount)}"
    }

    /**
     * These formatters use no instance state, so they sit in the companion and can be called
     * without a use-case instance.
     */
    companion object {
        /**
         * Renders the currency and the amount separated by a space. The second argument is first
         * tried as an ISO currency code, and any exception from that lookup leaves the text as
         * given. Example: (4.50, "EUR") gives the euro symbol for the default locale, a space, and
         * 4.5 (or 4,5 where the default locale uses a comma), since trailing zeros are dropped.
         */
        fun formatPrice(amount: BigDecimal?, currencyCode: String): String {
            val currencySymbol = try {
                Currency.getInstance(currencyCode).symbol
            } catch (e: Exception) {
                currencyCode
            }
            // getNumberInstance uses the default locale, so the decimal separator follows the
            // device even after the pattern is applied. The cast relies on that instance being a
            // DecimalFormat.
            val decimalFormat: DecimalFormat = NumberFormat.getNumberInstance() as DecimalFormat
            // Allows at most two fraction digits and forces none. So 10 prints as "10", 9.5 as
            // "9.5", and 9.999 rounds to "10" under DecimalFormat's default half-even rounding.
            decimalFormat.applyPattern("0.##")
            return "$currencySymbol ${decimalFormat.format(amount)}"
        }

        /**
         * Formats a due date as a two-digit day, the short standalone month name in the default
         * locale, and a four-digit year. A new SimpleDateFormat is created per call, so no
         * formatter instance is shared between callers.
         */
        fun formatDate(date: Date): String {
            val dateFormat = SimpleDateFormat("dd LLL yyyy", Locale.getDefault())
            return dateFormat.format(date)
        }
    }

    /**
     * Reads the stored subscription data, picks at most one case from an ordered if/else-if chain,
     * and returns the states for that case: one entry for single-plan and Pro cases, two for
     * combined ones. Conditions are tested top to bottom, so an earlier match wins even when a
     * later case would also fit. For example, a stored Google Pro plan always yields the single
     * Google Pro state whatever the other flags say.
     */
    fun buildSubscriptionStates(
    ): ArrayList<SubscriptionState> {
        // Each branch fills this list once, and the list itself is what the caller receives.
        val subscriptionStates = arrayListOf<SubscriptionState>()
        // One Gson instance parses both the Google and the Stripe strings.
        val gson = Gson()

        val paddleSubscriptionString = subscriptionInteractor.paddleSub

        // Paddle parsing is delegated and may return null. The code below treats a null list and
        // an empty list alike as having no Paddle entry.
        val paddleSubscriptions: List<SubscriptionPlanInfoInfoResponse>? = getPaddleSubscriptionUseCase.parseSubscriptionPlans(paddleSubscriptionString)

        val androidSubscriptionString = subscriptionInteractor.androidSub
        // An empty stored string yields null without calling Gson, so every Google-based field
        // below falls back to its default.
        val androidSubscription: SubscriptionPlanInfoInfoResponse? =
            if (androidSubscriptionString != "") {
                gson.fromJson(
                    androidSubscriptionString,
                    SubscriptionPlanInfoInfoResponse::class.java
                )
            } else {
                null
            }

        val stripeSubscriptionString = subscriptionInteractor.stripeSub
        // Handled the same way as the Google string.
        val stripeSubscription: SubscriptionPlanInfoInfoResponse? =
            if (stripeSubscriptionString != "") {
                gson.fromJson(
                    stripeSubscriptionString,
                    SubscriptionPlanInfoInfoResponse::class.java
                )
            } else {
                null
            }

        // Each plan is picked by an exact match on product.planCodes. firstOrNull gives null when
        // the list is null or no entry matches, and only the first of any duplicates is used.
        val paddleSpamPlan = paddleSubscriptions?.firstOrNull { it.product.planCodes == "SS/PB" }
        val paddlePrivacyPlan = paddleSubscriptions?.firstOrNull { it.product.planCodes == "PS/VPN" }

        // Bundles the parsed responses with the interactor's plan info. The branches read the
        // Stripe, Google and Paddle values back from this container.
        val containerResponses = ContainerResponses(
            androidSubscription,
            stripeSubscription,
            paddleSubscriptions,
            subscriptionInteractor.spamPlanInfo,
            subscriptionInteractor.privacyPlanInfo
        )

        // Both sets are used below. The price lines take the values parsed above directly, while
        // the period, due date, card digits and plan code take these container values.
        val stripeSub = containerResponses.stripe
        val androidSub = containerResponses.android
        val paddleSubs = containerResponses.paddle
        // True only when some Paddle entry carries the privacy plan code. It selects between the
        // two Stripe-and-Paddle combined cases near the end.
        val isPaddlePrivacy = paddlePrivacyPlan != null
        // Evaluated once here, while the other flags are read live as each condition is tested.
        val isAndroid = isAndroidSubscription()

        //  GOOGLE PRO PLAN
        if (isAndroid) {
            // Google responses describe their period under planInfo.planFrequency. So this and
            // every other Google state use formatPriceLine and formatBillingPeriod rather than the
            // product-based helpers.
            val googleUnit = androidSub?.planInfo?.planFrequency?.unit ?: ""
            val googleAmount = androidSub?.planInfo?.planFrequency?.amount
            subscriptionStates.add(
                SubscriptionState(
                    planProvider = SubscriptionPlanProvider.GOOGLE,
                    planNameRes = R.string.plan_details_pro_plan,
                    shortPlanNameRes = R.string.plan_details_pro_plan_short,
                    planDescriptionRes = R.string.plan_details_pro_plan_description,
                    email = appDataRepository.getEmail(),
                    subscriptionStatusRes = subscriptions.spamSubscription.titleStringRes,
                    subscriptionPrice = formatPriceLine(androidSubscription),
                    billingFrequency = formatBillingPeriod(googleUnit, googleAmount),
                    nextInvoice = androidSub?.dueDate?.let { formatDate(it) } ?: "",
                    last4 = androidSub?.last4 ?: "XXXX",
                    planCode = androidSub?.product?.planCodes,
                    planName = "2025.pro",
                )
            )
        }
        // PADDLE/STRIPE ONLY
        else if (isProPlan()) {
            // Stripe is preferred over Paddle: the first Paddle entry is used only when there is
            // no Stripe response. Whichever is chosen supplies the period, due date, last4 and
            // plan code.
            val subToUse = stripeSub ?: paddleSubs?.firstOrNull()
            val unitPaddle = subToUse?.product?.planInterval ?: ""
            val amountPaddle = subToUse?.product?.planIntervalCount
            // The provider follows the same choice and stays PADDLE even when neither a Stripe nor
            // a Paddle response exists.
            var provider = SubscriptionPlanProvider.PADDLE
            if (stripeSub != null) {
                provider = SubscriptionPlanProvider.STRIPE
            }
            subscriptionStates.add(
                SubscriptionState(
                    planProvider = provider,
                    planNameRes = R.string.plan_details_pro_plan,
                    shortPlanNameRes = R.string.plan_details_pro_plan_short,
                    planDescriptionRes = R.string.plan_details_pro_plan_description,
                    email = appDataRepository.getEmail(),
                    subscriptionStatusRes = subscriptions.spamSubscription.titleStringRes,
                    subscriptionPrice = formatUnitPriceLine(stripeSubscription ?: paddleSubscriptions?.firstOrNull()),
                    billingFrequency = formatBillingPeriodFromInt(amountPaddle, unitPaddle),
                    nextInvoice = (subToUse)?.dueDate?.let { formatDate(it) } ?: "",
                    last4 = subToUse?.last4 ?: "XXXX",
                    planCode = subToUse?.product?.planCodes,
                    planName = "SS/PS",
                )
            )
        }
            //  PADDLE SPAM + PADDLE PRIVACY
        else if (
            hasInAppSubscription().not() &&
            !isStripeNotConnected &&
            !isProPlan() &&
            isPaddleActive &&
            isGoogleActive
        ) {
            // Reached when neither plan is in-app, Stripe is connected, there is no Pro plan, and
            // both plan infos are active. Each state takes its own entry found by plan code, so a
            // missing code leaves only that state without a price and with an empty frequency.
            val unitPaddleSpam = paddleSpamPlan?.product?.planInterval ?: ""
            val amountPaddleSpam = paddleSpamPlan?.product?.planIntervalCount
            val unitPaddlePrivacy = paddlePrivacyPlan?.product?.planInterval ?: ""
            val amountPaddlePrivacy = paddlePrivacyPlan?.product?.planIntervalCount
            // The spam state is added before the privacy state, which sets their order in the
            // returned list.
            subscriptionStates.addAll(listOf(
                SubscriptionState(
                    planProvider = SubscriptionPlanProvider.PADDLE,
                    planNameRes = R.string.plan_details_ss_title,
                    shortPlanNameRes = R.string.plan_details_ss_title,
                    planDescriptionRes = R.string.plan_details_spam_plan_description,
                    email = appDataRepository.getEmail(),
                    subscriptionStatusRes = subscriptions.spamSubscription.titleStringRes,
                    subscriptionPrice = formatUnitPriceLine(paddleSpamPlan),
                    billingFrequency = formatBillingPeriodFromInt(amountPaddleSpam, unitPaddleSpam),
                    nextInvoice = paddleSpamPlan?.dueDate?.let { formatDate(it) } ?: "",
                    last4 = paddleSpamPlan?.last4 ?: "XXXX",
                    planCode = paddleSpamPlan?.product?.planCodes,
                    planName = "SS/PB",
                ),
                SubscriptionState(
                    planProvider = SubscriptionPlanProvider.PADDLE,
                    planNameRes = R.string.plan_details_ps_title,
                    shortPlanNameRes = R.string.plan_details_ps_title,
                    planDescriptionRes = R.string.plan_details_privacy_plan_description,
                    email = appDataRepository.getEmail(),
                    subscriptionStatusRes = subscriptions.privacySubscription.titleStringRes,
                    subscriptionPrice = formatUnitPriceLine(paddlePrivacyPlan),
                    billingFrequency = formatBillingPeriodFromInt(amountPaddlePrivacy, unitPaddlePrivacy),
                    nextInvoice = paddlePrivacyPlan?.dueDate?.let { formatDate(it) } ?: "",
                    last4 = paddlePrivacyPlan?.last4 ?: "XXXX",
                    planCode = paddlePrivacyPlan?.product?.planCodes,
                    planName = "PS/VPN",
                )
            )
            )
        }
            //  GOOGLE SPAM PLAN
        else if (isStripeNotConnected &&
            isPaddleActive &&
            !isGoogleActive
        ) {
            // Reached when Stripe is not connected, the spam plan info is active and the privacy
            // plan info is not. Price and frequency both come from the single Google response.
            val unitAndroid = androidSub?.planInfo?.planFrequency?.unit ?: ""
            val amountAndroid = androidSub?.planInfo?.planFrequency?.amount
            subscriptionStates.add(
                SubscriptionState(
                    planProvider = SubscriptionPlanProvider.GOOGLE,
                    planNameRes = R.string.plan_details_ss_title,
                    shortPlanNameRes = R.string.plan_details_ss_title,
                    planDescriptionRes = R.string.plan_details_spam_plan_description,
                    email = appDataRepository.getEmail(),
                    subscriptionStatusRes = subscriptions.spamSubscription.titleStringRes,
                    subscriptionPrice = formatPriceLine(androidSubscription),
                    billingFrequency = formatBillingPeriod(unitAndroid, amountAndroid),
                    nextInvoice = androidSub?.dueDate?.let { formatDate(it) } ?: "",
                    last4 = androidSub?.last4 ?: "XXXX",
                    planCode = androidSub?.product?.planCodes,
                    planName = "SS/PB",
                )
            )
        }
            //  GOOGLE PRIVACY PLAN
        else if (isStripeNotConnected &&
            !isPaddleActive &&
            isGoogleActive
        ) {
            // Mirror of the previous case, for an active privacy plan info and an inactive spam
            // plan info. It reads the same Google response but shows the privacy subscription's
            // status title.
            val unitAndroid = androidSub?.planInfo?.planFrequency?.unit ?: ""
            val amountAndroid = androidSub?.planInfo?.planFrequency?.amount

            subscriptionStates.add(
                SubscriptionState(
                    planProvider = SubscriptionPlanProvider.GOOGLE,
                    planNameRes = R.string.plan_details_ps_title,
                    shortPlanNameRes = R.string.plan_details_ps_title,
                    planDescriptionRes = R.string.plan_details_privacy_plan_description,
                    email = appDataRepository.getEmail(),
                    subscriptionStatusRes = subscriptions.privacySubscription.titleStringRes,
                    subscriptionPrice = formatPriceLine(androidSubscription),
                    billingFrequency = formatBillingPeriod(unitAndroid, amountAndroid),
                    nextInvoice = androidSub?.dueDate?.let { formatDate(it) } ?: "",
                    last4 = androidSub?.last4 ?: "XXXX",
                    planCode = androidSub?.product?.planCodes,
                    planName = "PS/VPN",
                )
            )
        }
            //  STRIPE OR PADDLE SPAM PLAN
        else if (
            !isStripeNotConnected &&
            isPaddleActive &&
            !isGoogleActive
        ) {
            // Reached when Stripe is connected, the spam plan info is active and the privacy plan
            // info is not, after the combined case above has failed. It uses the same Stripe-first
            // choice as the Pro case.
            val subToUse = stripeSub ?: paddleSubs?.firstOrNull()
            val unitPaddle = subToUse?.product?.planInterval ?: ""
            val amountPaddle = subToUse?.product?.planIntervalCount
            var provider = SubscriptionPlanProvider.PADDLE
            if (stripeSub != null) {
                provider = SubscriptionPlanProvider.STRIPE
            }
            subscriptionStates.add(
                SubscriptionState(
                    planProvider = provider,
                    planNameRes = R.string.plan_details_ss_title,
                    shortPlanNameRes = R.string.plan_details_ss_title,
                    planDescriptionRes = R.string.plan_details_spam_plan_description,
                    email = appDataRepository.getEmail(),
                    subscriptionStatusRes = subscriptions.spamSubscription.titleStringRes,
                    subscriptionPrice = formatUnitPriceLine(stripeSubscription ?: paddleSubscriptions?.firstOrNull()),
                    billingFrequency = formatBillingPeriodFromInt(amountPaddle, unitPaddle),
                    nextInvoice = (subToUse)?.dueDate?.let { formatDate(it) } ?: "",
                    last4 = subToUse?.last4 ?: "XXXX",
                    planCode = subToUse?.product?.planCodes,
                    planName = "SS/PB",
                )
            )
        }
            //  STRIPE OR PADDLE PRIVACY PLAN
        else if ((!isStripeNotConnected) &&
            (!isPaddleActive) &&
            (isGoogleActive)
        ) {
            // Privacy counterpart of the previous case. It differs only in resources, status title
            // and plan name.
            val subToUse = stripeSub ?: paddleSubs?.firstOrNull()
            val unitPaddle = subToUse?.product?.planInterval ?: ""
            val amountPaddle = subToUse?.product?.planIntervalCount
            var provider = SubscriptionPlanProvider.PADDLE
            if (stripeSub != null) {
                provider = SubscriptionPlanProvider.STRIPE
            }
            subscriptionStates.add(
                SubscriptionState(
                    planProvider = provider,
                    planNameRes = R.string.plan_details_ps_title,
                    shortPlanNameRes = R.string.plan_details_ps_title,
                    planDescriptionRes = R.string.plan_details_privacy_plan_description,
                    email = appDataRepository.getEmail(),
                    subscriptionStatusRes = subscriptions.privacySubscription.titleStringRes,
                    subscriptionPrice = formatUnitPriceLine(stripeSubscription ?: paddleSubscriptions?.firstOrNull()),
                    billingFrequency = formatBillingPeriodFromInt(amountPaddle, unitPaddle),
                    nextInvoice = (subToUse)?.dueDate?.let { formatDate(it) } ?: "",
                    last4 = subToUse?.last4 ?: "XXXX",
                    planCode = subToUse?.product?.planCodes,
                    planName = "PS/VPN",
                )
            )
        }
            //  GOOGLE SPAM + STRIPE OR PADDLE PRIVACY
        else if (
            !preferences.getPrivacyPlanInfo().inApp &&
            isGoogleActive &&
            preferences.getSpamPlanInfo().inApp &&
            isPaddleActive
        ) {
            // Reached when both plan infos are active, the spam plan is in-app and the privacy
            // plan is not. The Google response fills the spam state, and the Stripe-first choice
            // fills the privacy state.
            val subToUse = stripeSub ?: paddleSubs?.firstOrNull()
            val unitPaddle = subToUse?.product?.planInterval ?: ""
            val amountPaddle = subToUse?.product?.planIntervalCount

            val googleUnit = androidSub?.planInfo?.planFrequency?.unit ?: ""
            val googleAmount = androidSub?.planInfo?.planFrequency?.amount
            subscriptionStates.addAll(listOf(
                SubscriptionState(
                    planProvider = SubscriptionPlanProvider.GOOGLE,
                    planNameRes = R.string.plan_details_ss_title,
                    shortPlanNameRes = R.string.plan_details_ss_title,
                    planDescriptionRes = R.string.plan_details_spam_plan_description,
                    email = appDataRepository.getEmail(),
                    subscriptionStatusRes = subscriptions.spamSubscription.titleStringRes,
                    subscriptionPrice = formatPriceLine(androidSubscription),
                    billingFrequency = formatBillingPeriod(googleUnit, googleAmount),
                    nextInvoice = androidSub?.dueDate?.let { formatDate(it) } ?: "",
                    last4 = androidSub?.last4 ?: "XXXX",
                    planCode = androidSub?.product?.planCodes,
                    planName = "SS/PB",
                ),
                SubscriptionState(
                    planProvider = if (stripeSub != null) SubscriptionPlanProvider.STRIPE else SubscriptionPlanProvider.PADDLE,
                    planNameRes = R.string.plan_details_ps_title,
                    shortPlanNameRes = R.string.plan_details_ps_title,
                    planDescriptionRes = R.string.plan_details_privacy_plan_description,
                    email = appDataRepository.getEmail(),
                    subscriptionStatusRes = subscriptions.privacySubscription.titleStringRes,
                    subscriptionPrice = formatUnitPriceLine(stripeSubscription ?: paddleSubscriptions?.firstOrNull()),
                    billingFrequency = formatBillingPeriodFromInt(amountPaddle, unitPaddle),
                    nextInvoice = (subToUse)?.dueDate?.let { formatDate(it) } ?: "",
                    last4 = subToUse?.last4 ?: "XXXX",
                    planCode = subToUse?.product?.planCodes,
                    planName = "PS/VPN",
                ))
            )
        }
            //  GOOGLE PRIVACY + STRIPE OR PADDLE SPAM
        else if (isPaddleNotInApp &&
            isGoogleActive &&
            preferences.getPrivacyPlanInfo().inApp &&
            isPaddleActive
        ) {
            // Reverse combination: the privacy plan is in-app and the spam plan is not, with both
            // active. Here the Google response fills the privacy state, which is listed first.
            val subToUse = stripeSub ?: paddleSubs?.firstOrNull()
            val unitPaddle = subToUse?.product?.planInterval ?: ""
            val amountPaddle = subToUse?.product?.planIntervalCount

            val googleUnit = androidSub?.planInfo?.planFrequency?.unit ?: ""
            val googleAmount = androidSub?.planInfo?.planFrequency?.amount

            subscriptionStates.addAll(listOf(
                SubscriptionState(
                    planProvider = SubscriptionPlanProvider.GOOGLE,
                    planNameRes = R.string.plan_details_ps_title,
                    shortPlanNameRes = R.string.plan_details_ps_title,
                    planDescriptionRes = R.string.plan_details_privacy_plan_description,
                    email = appDataRepository.getEmail(),
                    subscriptionStatusRes = subscriptions.privacySubscription.titleStringRes,
                    subscriptionPrice = formatPriceLine(androidSubscription),
                    billingFrequency = formatBillingPeriod(googleUnit, googleAmount),
                    nextInvoice = androidSub?.dueDate?.let { formatDate(it) } ?: "",
                    last4 = androidSub?.last4 ?: "XXXX",
                    planCode = androidSub?.product?.planCodes,
                    planName = "PS/VPN",
                ),
                SubscriptionState(
                    planProvider = if (stripeSub != null) SubscriptionPlanProvider.STRIPE else SubscriptionPlanProvider.PADDLE,
                    planNameRes = R.string.plan_details_ss_title,
                    shortPlanNameRes = R.string.plan_details_ss_title,
                    planDescriptionRes = R.string.plan_details_spam_plan_description,
                    email = appDataRepository.getEmail(),
                    subscriptionStatusRes = subscriptions.spamSubscription.titleStringRes,
                    subscriptionPrice = formatUnitPriceLine(stripeSubscription ?: paddleSubscriptions?.firstOrNull()),
                    billingFrequency = formatBillingPeriodFromInt(amountPaddle, unitPaddle),
                    nextInvoice = (subToUse)?.dueDate?.let { formatDate(it) } ?: "",
                    last4 = subToUse?.last4 ?: "XXXX",
                    planCode = subToUse?.product?.planCodes,
                    planName = "SS/PB",
                ))
            )
        }
            //  STRIPE SPAM + PADDLE PRIVACY
        else if (!hasInAppSubscription() && !hasGoogleSubscription() && isPaddlePrivacy) {
            // Requires that neither plan is in-app and no Google plans are stored. Stripe fills
            // the spam state and the first Paddle entry in the list fills the privacy state. The
            // plan-code match only decides that this case is taken.
            val unitStripe = stripeSub?.product?.planInterval ?: ""
            val amountStripe = stripeSub?.product?.planIntervalCount
            val unitPaddle = paddleSubs?.firstOrNull()?.product?.planInterval ?: ""
            val amountPaddle = paddleSubs?.firstOrNull()?.product?.planIntervalCount
            subscriptionStates.addAll(listOf(
                SubscriptionState(
                    planProvider = SubscriptionPlanProvider.STRIPE,
                    planNameRes = R.string.plan_details_ss_title,
                    shortPlanNameRes = R.string.plan_details_ss_title,
                    planDescriptionRes = R.string.plan_details_spam_plan_description,
                    email = appDataRepository.getEmail(),
                    subscriptionStatusRes = subscriptions.spamSubscription.titleStringRes,
                    subscriptionPrice = formatUnitPriceLine(stripeSubscription),
                    billingFrequency = formatBillingPeriodFromInt(amountStripe, unitStripe),
                    nextInvoice = stripeSub?.dueDate?.let { formatDate(it) } ?: "",
                    last4 = stripeSub?.last4 ?: "XXXX",
                    planCode = stripeSub?.product?.planCodes,
                    planName = "SS/PB",
                ),
                SubscriptionState(
                    planProvider = SubscriptionPlanProvider.PADDLE,
                    planNameRes = R.string.plan_details_ps_title,
                    shortPlanNameRes = R.string.plan_details_ps_title,
                    planDescriptionRes = R.string.plan_details_privacy_plan_description,
                    email = appDataRepository.getEmail(),
                    subscriptionStatusRes = subscriptions.privacySubscription.titleStringRes,
                    subscriptionPrice = formatUnitPriceLine(paddleSubscriptions?.firstOrNull()),
                    billingFrequency = formatBillingPeriodFromInt(amountPaddle, unitPaddle),
                    nextInvoice = paddleSubs?.firstOrNull()?.dueDate?.let { formatDate(it) } ?: "",
                    last4 = paddleSubs?.firstOrNull()?.last4 ?: "XXXX",
                    planCode = paddleSubs?.firstOrNull()?.product?.planCodes,
                    planName = "PS/VPN",
                ))
            )
        }
            //  PADDLE SPAM + STRIPE PRIVACY
        else if (!hasInAppSubscription() && !hasGoogleSubscription() && !isPaddlePrivacy) {
            // Taken under the same conditions when no Paddle entry carries the privacy code, with
            // the roles swapped. Together with the previous case it covers every state with no
            // in-app plan and no Google plans, so the cases below are reached only when one of
            // those holds.
            val unitStripe = stripeSub?.product?.planInterval ?: ""
            val amountStripe = stripeSub?.product?.planIntervalCount
            val unitPaddle = paddleSubs?.firstOrNull()?.product?.planInterval ?: ""
            val amountPaddle = paddleSubs?.firstOrNull()?.product?.planIntervalCount
            subscriptionStates.addAll(listOf(
                SubscriptionState(
                    planProvider = SubscriptionPlanProvider.PADDLE,
                    planNameRes = R.string.plan_details_ss_title,
                    shortPlanNameRes = R.string.plan_details_ss_title,
                    planDescriptionRes = R.string.plan_details_spam_plan_description,
                    email = appDataRepository.getEmail(),
                    subscriptionStatusRes = subscriptions.spamSubscription.titleStringRes,
                    subscriptionPrice = formatUnitPriceLine(paddleSubscriptions?.firstOrNull()),
                    billingFrequency = formatBillingPeriodFromInt(amountPaddle, unitPaddle),
                    nextInvoice = paddleSubs?.firstOrNull()?.dueDate?.let { formatDate(it) } ?: "",
                    last4 = paddleSubs?.firstOrNull()?.last4 ?: "XXXX",
                    planCode = paddleSubs?.firstOrNull()?.product?.planCodes,
                    planName = "SS/PB",
                ),
                SubscriptionState(
                    planProvider = SubscriptionPlanProvider.STRIPE,
                    planNameRes = R.string.plan_details_ps_title,
                    shortPlanNameRes = R.string.plan_details_ps_title,
                    planDescriptionRes = R.string.plan_details_privacy_plan_description,
                    email = appDataRepository.getEmail(),
                    subscriptionStatusRes = subscriptions.privacySubscription.titleStringRes,
                    subscriptionPrice = formatUnitPriceLine(stripeSubscription),
                    billingFrequency = formatBillingPeriodFromInt(amountStripe, unitStripe),
                    nextInvoice = stripeSub?.dueDate?.let { formatDate(it) } ?: "",
                    last4 = stripeSub?.last4 ?: "XXXX",
                    planCode = stripeSub?.product?.planCodes,
                    planName = "PS/VPN",
                ))
            )
        }
            //  STRIPE OR PADDLE PRIVACY (CANCELLED) + GOOGLE SPAM
        else if (
            (!preferences.getPrivacyPlanInfo().inApp &&
            isGoogleActive &&
            preferences.getSpamPlanInfo().inApp &&
            isPaddleCancelled)
        ) {
            // Reached when the privacy plan info is active and not in-app, while the spam plan
            // info is in-app and cancelled. The Stripe-or-Paddle privacy state is listed before
            // the Google spam state.
            val subToUse = stripeSub ?: paddleSubs?.firstOrNull()
            val unitPaddle = subToUse?.product?.planInterval ?: ""
            val amountPaddle = subToUse?.product?.planIntervalCount
            val googleUnit = androidSub?.planInfo?.planFrequency?.unit ?: ""
            val googleAmount = androidSub?.planInfo?.planFrequency?.amount
            subscriptionStates.addAll(listOf(
                SubscriptionState(
                    planProvider = if (stripeSub != null) SubscriptionPlanProvider.STRIPE else SubscriptionPlanProvider.PADDLE,
                    planNameRes = R.string.plan_details_ps_title,
                    shortPlanNameRes = R.string.plan_details_ps_title,
                    planDescriptionRes = R.string.plan_details_privacy_plan_description,
                    email = appDataRepository.getEmail(),
                    subscriptionStatusRes = subscriptions.privacySubscription.titleStringRes,
                    subscriptionPrice = formatUnitPriceLine(stripeSubscription ?: paddleSubscriptions?.firstOrNull()),
                    billingFrequency = formatBillingPeriodFromInt(amountPaddle, unitPaddle),
                    nextInvoice = (subToUse)?.dueDate?.let { formatDate(it) } ?: "",
                    last4 = subToUse?.last4 ?: "XXXX",
                    planCode = subToUse?.product?.planCodes,
                    planName = "PS/VPN",
                ),
                SubscriptionState(
                    planProvider = SubscriptionPlanProvider.GOOGLE,
                    planNameRes = R.string.plan_details_ss_title,
                    shortPlanNameRes = R.string.plan_details_ss_title,
                    planDescriptionRes = R.string.plan_details_spam_plan_description,
                    email = appDataRepository.getEmail(),
                    subscriptionStatusRes = subscriptions.spamSubscription.titleStringRes,
                    subscriptionPrice = formatPriceLine(androidSubscription),
                    billingFrequency = formatBillingPeriod(googleUnit, googleAmount),
                    nextInvoice = androidSub?.dueDate?.let { formatDate(it) } ?: "",
                    last4 = androidSub?.last4 ?: "XXXX",
                    planCode = androidSub?.product?.planCodes,
                    planName = "SS/PB",
                ))
            )
        }
            //  GOOGLE SPAM (CANCELLED) + STRIPE OR PADDLE PRIVACY
        else if (
            !preferences.getPrivacyPlanInfo().inApp &&
            isGoogleCancelled &&
            preferences.getSpamPlanInfo().inApp &&
            isPaddleActive
        ) {
            // Reached when the privacy plan info is cancelled while the spam plan info is active,
            // with the spam plan in-app and the privacy plan not. In this case and the next, a
            // missing last4 falls back to an empty string.
            val subToUse = stripeSub ?: paddleSubs?.firstOrNull()
            val unitPaddle = subToUse?.product?.planInterval ?: ""
            val amountPaddle = subToUse?.product?.planIntervalCount
            val googleUnit = androidSub?.planInfo?.planFrequency?.unit ?: ""
            val googleAmount = androidSub?.planInfo?.planFrequency?.amount
            subscriptionStates.addAll(listOf(
                SubscriptionState(
                    planProvider = SubscriptionPlanProvider.GOOGLE,
                    planNameRes = R.string.plan_details_ss_title,
                    shortPlanNameRes = R.string.plan_details_ss_title,
                    planDescriptionRes = R.string.plan_details_spam_plan_description,
                    email = appDataRepository.getEmail(),
                    subscriptionStatusRes = subscriptions.spamSubscription.titleStringRes,
                    subscriptionPrice = formatPriceLine(androidSubscription),
                    billingFrequency = formatBillingPeriod(googleUnit, googleAmount),
                    nextInvoice = androidSub?.dueDate?.let { formatDate(it) } ?: "",
                    last4 = androidSub?.last4 ?: "",
                    planCode = androidSub?.product?.planCodes,
                    planName = "SS/PB",
                ),
                SubscriptionState(
                    planProvider = if (stripeSub != null) SubscriptionPlanProvider.STRIPE else SubscriptionPlanProvider.PADDLE,
                    planNameRes = R.string.plan_details_ps_title,
                    shortPlanNameRes = R.string.plan_details_ps_title,
                    planDescriptionRes = R.string.plan_details_privacy_plan_description,
                    email = appDataRepository.getEmail(),
                    subscriptionStatusRes = subscriptions.privacySubscription.titleStringRes,
                    subscriptionPrice = formatUnitPriceLine(stripeSubscription ?: paddleSubscriptions?.firstOrNull()),
                    billingFrequency = formatBillingPeriodFromInt(amountPaddle, unitPaddle),
                    nextInvoice = (subToUse)?.dueDate?.let { formatDate(it) } ?: "",
                    last4 = subToUse?.last4 ?: "",
                    planCode = subToUse?.product?.planCodes,
                    planName = "PS/VPN",
                ))
            )
        }
            //  GOOGLE SPAM + GOOGLE PRIVACY
        else if (
            preferences.getSpamPlanInfo().inApp &&
            preferences.getPrivacyPlanInfo().inApp &&
            !isAndroidSubscription()
        ) {
            // Both plans are in-app and no Google Pro plan is stored. Both states are filled from
            // the single Google response, so they share price, frequency, due date and card
            // digits. They differ only in titles, description, status and plan name.
            val googleUnit = androidSub?.planInfo?.planFrequency?.unit ?: ""
            val googleAmount = androidSub?.planInfo?.planFrequency?.amount
            subscriptionStates.addAll(listOf(
                SubscriptionState(
                    planProvider = SubscriptionPlanProvider.GOOGLE,
                    planNameRes = R.string.plan_details_ss_title,
                    shortPlanNameRes = R.string.plan_details_ss_title,
                    planDescriptionRes = R.string.plan_details_spam_plan_description,
                    email = appDataRepository.getEmail(),
                    subscriptionStatusRes = subscriptions.spamSubscription.titleStringRes,
                    subscriptionPrice = formatPriceLine(androidSubscription),
                    billingFrequency = formatBillingPeriod(googleUnit, googleAmount),
                    nextInvoice = androidSub?.dueDate?.let { formatDate(it) } ?: "",
                    last4 = androidSub?.last4 ?: "",
                    planCode = androidSub?.product?.planCodes,
                    planName = "SS/PB",
                ),
                SubscriptionState(
                    planProvider = SubscriptionPlanProvider.GOOGLE,
                    planNameRes = R.string.plan_details_ps_title,
                    shortPlanNameRes = R.string.plan_details_ps_title,
                    planDescriptionRes = R.string.plan_details_privacy_plan_description,
                    email = appDataRepository.getEmail(),
                    subscriptionStatusRes = subscriptions.privacySubscription.titleStringRes,
                    subscriptionPrice = formatPriceLine(androidSubscription),
                    billingFrequency = formatBillingPeriod(googleUnit, googleAmount),
                    nextInvoice = androidSub?.dueDate?.let { formatDate(it) } ?: "",
                    last4 = androidSub?.last4 ?: "",
                    planCode = androidSub?.product?.planCodes,
                    planName = "PS/VPN",
                ))
            )
        }

        // Holds 0, 1 or 2 states depending on the case taken. It is empty when no condition
        // matched.
        return subscriptionStates
    }
}
