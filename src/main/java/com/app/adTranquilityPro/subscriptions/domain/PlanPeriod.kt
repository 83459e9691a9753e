package com.app.adTranquilityPro.subscriptions.domain

/**
 * Billing period of a base plan id, declared from shortest to longest so that periods compare by
 * length. PERIOD_UNKNOWN comes first: an unknown period never counts as longer than a known one.
 */
enum class PlanPeriod(val value: String) {
    PERIOD_UNKNOWN(""),
    WEEKLY("weekly"),
    MONTHLY("monthly"),
    YEARLY("yearly"),
}
