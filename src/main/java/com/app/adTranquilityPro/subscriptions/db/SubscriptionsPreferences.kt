/*
 * Keeps subscription state in one private SharedPreferences file: purchase tokens, per-provider
 * plan flags, plan ids and two SubscriptionStatus records stored as Gson JSON. Each getter
 * supplies a default when a key is absent (an empty string, false, 0, or true for the empty-plans
 * flags), so a fresh install reads as having no plans. Most setters write with apply; the old
 * token and the plan group commit synchronously. Several helpers and properties are second views
 * over the same keys, so a write through one is seen by the other.
 */
package com.app.adTranquilityPro.subscriptions.db

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit

import com.app.adTranquilityPro.subscriptions.domain.SubscriptionStatus
import com.google.gson.Gson

class SubscriptionsPreferences constructor(context: Context, val gson: Gson) {
    /**
     * Every accessor here uses this one file, and setPlanStatus also writes into it with the plan
     * id itself as the key.
     */
    val preferences: SharedPreferences =
        context.getSharedPreferences("subscriptions_preferences", Context.MODE_PRIVATE)
    
    fun setKeyTokenOld(token: String) {
        // commit = true writes to disk before returning, unlike the apply used by most setters;
        // BuyPlanUseCase later reads this value as the old purchase token for a plan replacement.
        preferences.edit(commit = true) { putString("key_token_old", token) }
    }

    /**
     * Yields an empty token when never set, because both the default and a null result fall back
     * to it.
     */
    fun getKeyTokenOld(): String = preferences.getString("key_token_old", "") ?: ""

    var refundPlanCode: String
        get() = preferences.getString("refund_plan_code", "") ?: ""
        set(value) = preferences.edit { putString("refund_plan_code", value) }
    var isGoogleProPlan: Boolean
        get() = preferences.getBoolean("google_pro_plan", false)
        set(value) = preferences.edit { putBoolean("google_pro_plan", value) }
    var stripeSub: String
        get() = preferences.getString("stripe_sub", "") ?: ""
        set(value) = preferences.edit { putString("stripe_sub", value) }
    var paddleSub: String
        get() = preferences.getString("paddle_sub", "") ?: ""
        set(value) = preferences.edit { putString("paddle_sub", value) }
    var androidSub: String
        get() = preferences.getString("android_sub", "") ?: ""
        set(value) = preferences.edit { putString("android_sub", value) }
    var isPaddleProPlan: Boolean
        get() = preferences.getBoolean("paddle_pro_plan", false)
        set(value) = preferences.edit { putBoolean("paddle_pro_plan", value) }
    
    /**
     * The per-provider empty-plans flags and isEmptyPlans default to true, so until false is
     * written, hasPaddle and hasGoogle answer false and isNewBuy answers true.
     */
    var isPaddleEmptyPlans: Boolean
        get() = preferences.getBoolean("paddle_empty_plans", true)
        set(value) = preferences.edit { putBoolean("paddle_empty_plans", value) }

    var isStripeEmptyPlans: Boolean
        get() = preferences.getBoolean("stripe_empty_plans", true)
        set(value) = preferences.edit { putBoolean("stripe_empty_plans", value) }

    var isGoogleEmptyPlans: Boolean
        get() = preferences.getBoolean("google_empty_plans", true)
        set(value) = preferences.edit { putBoolean("google_empty_plans", value) }
    
    /**
     * Stored with apply and read back by getPlanId.
     */
    fun setPlanId(value: String) {
        preferences.edit { putString("plan_id", value) }
    }

    var isEmptyPlans: Boolean
        get() = preferences.getBoolean("empty_plans", true)
        set(value) = preferences.edit { putBoolean("empty_plans", value) }
    
    /**
     * Also exposed as the keyToken property, which writes the same key.
     */
    fun getKeyToken(): String = preferences.getString("key_token", "") ?: ""
    
    /**
     * A missing record yields Inactive(false, null) instead of null; otherwise the JSON stored by
     * the privacyPlanInfo setter is decoded with Gson as SubscriptionStatus.
     */
    fun getPrivacyPlanInfo(): SubscriptionStatus {
        val value = preferences.getString("key_privacy_plan_info", "") ?: ""
        return if (value.isEmpty()) {
            SubscriptionStatus.Inactive(false, null)
        } else {
            gson.fromJson(value, SubscriptionStatus::class.java)!!
        }
    }
    
    /**
     * Same scheme as getPrivacyPlanInfo, under its own key and fed by the spamPlanInfo setter.
     */
    fun getSpamPlanInfo(): SubscriptionStatus {
        val value = preferences.getString("key_spam_plan_info", "") ?: ""
        return if (value.isEmpty()) {
            SubscriptionStatus.Inactive(false, null)
        } else {
            gson.fromJson(value, SubscriptionStatus::class.java)!!
        }
    }

    var isUserSubscriptionActive: Boolean
        get() = preferences.getBoolean("key_user_subscription_active", false)
        set(value) = preferences.edit { putBoolean("key_user_subscription_active", value) }


    var appsFlyerCustomerId: String
        get() = preferences.getString("apps_flyer_customer_id", "") ?: ""
        set(value) = preferences.edit { putString("apps_flyer_customer_id", value) }

    /**
     * Defaults to 0 when unset; the setter commits synchronously, like setKeyTokenOld.
     */
    var planGroup: Int
        get() = preferences.getInt("plan_group", 0)
        set(newPlanGroup) = preferences.edit(commit = true) { putInt("plan_group", newPlanGroup) }

    /**
     * isPaddleSubscriptionCanceled returns this same flag.
     */
    var isMarkedForCancellation: Boolean
        get() = preferences.getBoolean("marked_for_cancellation", false)
        set(value) = preferences.edit { putBoolean("marked_for_cancellation", value) }

    /** Whether a Paddle or a Google plan is stored (the cancel and refund hub's checks). */
    fun hasPaddle(): Boolean = !isPaddleEmptyPlans

    fun hasGoogle(): Boolean = !isGoogleEmptyPlans

    /** A purchase is a new buy, not a plan change, while no Google plan is stored (BuyPlanUseCase's rule). */
    fun isNewBuy(): Boolean = isGoogleEmptyPlans

    /** The refund screen's name for the cancellation mark (a Paddle plan marked is skipped). */
    fun isPaddleSubscriptionCanceled(): Boolean = isMarkedForCancellation


    /** The same stored token as getKeyToken(), in the property form the interactor writes. */
    var keyToken: String
        @JvmName("keyToken") get() = getKeyToken()
        set(value) = preferences.edit { putString("key_token", value) }

    var privacyPlanInfo: SubscriptionStatus
        @JvmName("privacyPlanInfo") get() = getPrivacyPlanInfo()
        set(value) = preferences.edit {
            // Written as JSON with SubscriptionStatus as the declared type, the same type the
            // getter decodes with.
            putString("key_privacy_plan_info", gson.toJson(value, SubscriptionStatus::class.java))
        }

    var spamPlanInfo: SubscriptionStatus
        @JvmName("spamPlanInfo") get() = getSpamPlanInfo()
        set(value) = preferences.edit {
            putString("key_spam_plan_info", gson.toJson(value, SubscriptionStatus::class.java))
        }

    /**
     * With nothing stored, this asks the default Inactive(false, null) record whether it is
     * cancelled.
     */
    fun isPrivacyPlanCancelled(): Boolean = getPrivacyPlanInfo().isCancelled()

    fun isSpamPlanCancelled(): Boolean = getSpamPlanInfo().isCancelled()

    fun getPlanId(): String = preferences.getString("plan_id", "") ?: ""

    /** Keeps whether [planId] gives access under the plan's own id, as the billing client reads it. */
    fun setPlanStatus(planId: String, hasAccess: Boolean) {
        // The key is planId itself, so each plan keeps its own flag beside the fixed keys in this
        // file.
        preferences.edit { putBoolean(planId, hasAccess) }
    }

    /** The base plan id the last subscription check went through ("" for none). */
    fun setPlanChecked(basePlanId: String) {
        preferences.edit { putString("plan_checked", basePlanId) }
    }

    /**
     * True when basePlanId equals the value last passed to setPlanChecked; for example, after
     * setPlanChecked("p1"), "p1" matches and "p2" does not. When nothing is stored, only an empty
     * id matches.
     */
    fun isPlanForCheck(basePlanId: String): Boolean =
        basePlanId == (preferences.getString("plan_checked", "") ?: "")

    /** Seconds since the epoch at which the current plan was last seen active. */
    var planTimestamp: Long
        get() = preferences.getLong("plan_timestamp", 0L)
        set(value) = preferences.edit { putLong("plan_timestamp", value) }

    var isEverBought: Boolean
        get() = preferences.getBoolean("ever_bought", false)
        set(value) = preferences.edit { putBoolean("ever_bought", value) }

    var isTrialing: Boolean
        get() = preferences.getBoolean("trialing", false)
        set(value) = preferences.edit { putBoolean("trialing", value) }

    var googleSubId: String
        get() = preferences.getString("google_sub_id", "") ?: ""
        set(value) = preferences.edit { putString("google_sub_id", value) }

    companion object

}
