/*
 * Models a subscription's state as a sealed hierarchy whose variants each carry an in-app flag and
 * an optional due date, and maps each state to UI string and colour resources. Server data enters
 * through fromInfo, which normalises the due-date text, parses it with the shared dateFormat and
 * picks a variant from the status string. getStatusClass resolves a variant type from a class-name
 * string, and isActive groups variants through the companion's inactiveList.
 */
package com.app.adTranquilityPro.subscriptions.domain

import com.app.AdTranquilityPro.R
import com.app.adTranquilityPro.subscriptions.api.response.SubscriptionInfoResponse
import java.text.SimpleDateFormat
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.Locale
import kotlin.reflect.KClass

sealed class SubscriptionStatus {
    abstract val inApp: Boolean
    /**
     * Null when the response had no due date or its text failed to parse.
     */
    abstract val dueDate: Date?
    data class Active(override val inApp: Boolean, override val dueDate: Date?): SubscriptionStatus()

    /**
     * Fallback for a missing response or an unrecognised status; its inApp and dueDate are fixed,
     * so any values in the response are dropped.
     */
    data object Unknown : SubscriptionStatus() {
        override val inApp: Boolean
            get() = false
        override val dueDate: Date?
            get() = null
    }

    data class Trial(override val inApp: Boolean, override val dueDate: Date?): SubscriptionStatus()

    data class Paused(override val inApp: Boolean, override val dueDate: Date?): SubscriptionStatus()

    data class Inactive(override val inApp: Boolean, override val dueDate: Date?): SubscriptionStatus()

    data class PastDue(override val inApp: Boolean, override val dueDate: Date?): SubscriptionStatus()

    data class Cancelled(override val inApp: Boolean, override val dueDate: Date?): SubscriptionStatus()

    data class Exceeded(override val inApp: Boolean, override val dueDate: Date?): SubscriptionStatus()

    // Accepts JVM binary names (Outer$Inner) and matches them against Kotlin qualified names
    fun getStatusClass(cls: String): KClass<out SubscriptionStatus> {
        /**
         * For example "com.app.adTranquilityPro.subscriptions.domain.SubscriptionStatus$Paused"
         * becomes the dotted qualified name of Paused and returns Paused::class; any other string
         * falls through to Unknown::class.
         */
        return when (cls.replace("$", ".")) {
            Active::class.qualifiedName -> Active::class
            Inactive::class.qualifiedName -> Inactive::class
            Trial::class.qualifiedName -> Trial::class
            Paused::class.qualifiedName -> Paused::class
            PastDue::class.qualifiedName -> PastDue::class
            Cancelled::class.qualifiedName -> Cancelled::class
            Exceeded::class.qualifiedName -> Exceeded::class
            else -> Unknown::class
        }
    }

    /**
     * True only for Active, Trial and PastDue, since every other variant is listed in
     * inactiveList.
     */
    fun isActive() = this::class !in inactiveList

    fun isPaused() = this is Paused

    fun isCancelled() = this is Cancelled

    val titleStringRes: Int
        get() = when (this) {
            is Active -> R.string.plan_details_subscription_status_active
            is Trial -> R.string.plan_details_subscription_status_trial
            is Paused -> R.string.plan_details_subscription_status_paused
            is Inactive -> R.string.plan_details_subscription_status_inactive
            is Cancelled -> R.string.plan_details_subscription_status_cancelled
            is PastDue -> R.string.plan_details_subscription_status_past_due
            is Exceeded -> R.string.plan_details_subscription_status_exceeded
            is Unknown -> R.string.plan_details_subscription_status_unknown
        }

    /**
     * Only Active and Exceeded get distinct colours (success and danger); every other variant
     * shares the neutral one, and statusTextColor follows the same grouping.
     */
    val statusBackgroundColor: Int
        get() = when (this) {
            is Active -> R.color.success_100
            is Cancelled,
            is PastDue,
            is Trial,
            is Inactive,
            is Unknown,
            is Paused -> R.color.neutral_50
            is Exceeded -> R.color.danger_100
        }

    val statusTextColor: Int
        get() = when (this) {
            is Active -> R.color.success_900
            is Cancelled,
            is PastDue,
            is Trial,
            is Inactive,
            is Unknown,
            is Paused -> R.color.neutral_700
            is Exceeded -> R.color.danger_900
        }

    fun isExceeded() = this is Exceeded

    companion object {
        /**
         * Holds KClass objects rather than instances, so isActive compares by runtime class and
         * ignores inApp and dueDate.
         */
        private val inactiveList = listOf(
            SubscriptionStatus.Cancelled::class,
            SubscriptionStatus.Inactive::class,
            SubscriptionStatus.Paused::class,
            SubscriptionStatus.Exceeded::class,
            SubscriptionStatus.Unknown::class
        )
        /**
         * DateFormat.parse(String) stops once the pattern is matched, so a trailing ".000Z" from
         * convertToCorrectFormat is left unread.
         */
        private val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())

        private fun parseDate(dateString: String): Date? {
            // Any parse failure, including the empty string fromInfo passes for a missing date,
            // yields null instead of an exception.
            return try {
                dateFormat.parse(dateString)
            } catch (_: Exception) {
                null
            }
        }

        // Converts a date like "Jan 5, 2024 10:00:00" into ISO-8601 form in UTC
        private fun convertToCorrectFormat(dateString: String): String {
            val formatter = DateTimeFormatter.ofPattern("MMM d, yyyy HH:mm:ss")
            // The month abbreviation is read using the formatter's default locale; e.g. "Jan 5,
            // 2024 10:00:00" is formatted below as "2024-01-05T10:00:00.000Z".
            val localDateTime = LocalDateTime.parse(dateString, formatter)
            val zonedDateTime = ZonedDateTime.of(localDateTime, ZoneOffset.UTC)
            val outputFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
            val result = zonedDateTime.format(outputFormatter)
            return result
        }

        fun fromInfo(response: SubscriptionInfoResponse?): SubscriptionStatus {
            return when (response) {
                null -> Unknown
                else -> {
                    // A comma marks the "MMM d, yyyy" form, which is rewritten to ISO first; text
                    // without a comma goes to parseDate unchanged.
                    val dateStr = response.dueDate?.let {
                        if(it.contains(",")){
                            convertToCorrectFormat(it)
                        } else {
                            it
                        }
                    }
                    val date = parseDate(dateStr ?: "")
                    // A null inApp counts as false.
                    val inApp = response.inApp == true
                    // Status strings must match exactly and in lower case; a null status becomes
                    // "" and, like any unlisted value, yields Unknown.
                    when (response.status ?: "") {
                        "active" -> Active(inApp, date)
                        "paused" -> Paused(inApp, date)
                        "inactive" -> Inactive(inApp, date)
                        "trial" -> Trial(inApp, date)
                        "past-due" -> PastDue(inApp, date)
                        "usage-exceeded" -> Exceeded(inApp, date)
                        "cancelled" -> Cancelled(inApp, date)
                        else -> Unknown
                    }
                }
            }
        }
    }
}
