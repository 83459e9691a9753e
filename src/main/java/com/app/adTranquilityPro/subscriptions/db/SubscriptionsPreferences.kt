package com.app.adTranquilityPro.subscriptions.db

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit

import com.app.adTranquilityPro.subscriptions.domain.SubscriptionStatus
import com.google.gson.Gson

class SubscriptionsPreferences constructor(context: Context, val gson: Gson) {
    private val preferences: SharedPreferences =
        context.getSharedPreferences("subscriptions_preferences", Context.MODE_PRIVATE)
    
    fun setKeyTokenOld(token: String) {
        // commit = true writes to disk before returning, unlike the asynchronous edit used by
        // setPlanId.
        preferences.edit(commit = true) { putString("key_token_old", token) }
    }

    /**
     * A missing key reads as an empty string, never null. The same holds for every string getter
     * here.
     */
    fun getKeyTokenOld(): String = preferences.getString("key_token_old", "") ?: ""

    val refundPlanCode: String
        get() = preferences.getString("refund_plan_code", "") ?: ""
    val googleProPlan: Boolean
        get() = preferences.getBoolean("google_pro_plan", false)
    val stripeSub: String
        get() = preferences.getString("stripe_sub", "") ?: ""
    val paddleSub: String
        get() = preferences.getString("paddle_sub", "") ?: ""
    val androidSub: String
        get() = preferences.getString("android_sub", "") ?: ""
    val paddleProPlan: Boolean
        get() = preferences.getBoolean("paddle_pro_plan", false)
    
    /**
     * The empty-plans flags default to true, so with nothing stored the user is treated as having
     * no plan.
     */
    val paddleEmptyPlans: Boolean
        get() = preferences.getBoolean("paddle_empty_plans", true)

    val stripeEmptyPlans: Boolean
        get() = preferences.getBoolean("stripe_empty_plans", true)

    val googleEmptyPlans: Boolean
        get() = preferences.getBoolean("google_empty_plans", true)
    
    fun setPlanId(value: String) {
        preferences.edit { putString("plan_id", value) }
    }

    val isEmptyPlans: Boolean
        get() = preferences.getBoolean("empty_plans", true)
    
    fun getKeyToken(): String = preferences.getString("key_token", "") ?: ""
    
    /**
     * A missing or empty stored value yields Inactive(false, null) without touching Gson.
     */
    fun getPrivacyPlanInfo(): SubscriptionStatus {
        val value = preferences.getString("key_privacy_plan_info", "") ?: ""
        return if (value.isEmpty()) {
            SubscriptionStatus.Inactive(false, null)
        } else {
            // Non-empty text is parsed as JSON. The !! throws if Gson yields null.
            gson.fromJson(value, SubscriptionStatus::class.java)!!
        }
    }
    
    fun getSpamPlanInfo(): SubscriptionStatus {
        val value = preferences.getString("key_spam_plan_info", "") ?: ""
        return if (value.isEmpty()) {
            SubscriptionStatus.Inactive(false, null)
        } else {
            gson.fromJson(value, SubscriptionStatus::class.java)!!
        }
    }

    val isUserSubscriptionActive: Boolean
        get() = preferences.getBoolean("key_user_subscription_active", false)


    val appsFlyerCustomerId: String
        get() = preferences.getString("apps_flyer_customer_id", "") ?: ""

    fun setPlanGroup(newPlanGroup: Int) {
        // This is also committed synchronously, so the new group is on disk when the call returns.
        preferences.edit(commit = true) { putInt("plan_group", newPlanGroup) }
    }

    fun isMarkedForCancellation(): Boolean = preferences.getBoolean("marked_for_cancellation", false)

    companion object

}
