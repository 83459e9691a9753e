package com.app.adTranquilityPro.presentation.subscription.update

/**
 * How a plan row is drawn: a plain plan, the highlighted popular plan, the retain offer, or the
 * plan the user already has.
 */
enum class PlanItemStateType {
    REGULAR,
    POPULAR,
    RETAIN,
    ACTIVE,
}
