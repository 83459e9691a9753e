/*
 * Groups three plan flags, a year string and a PlanPeriod into one module-internal record compared
 * by value.
 */
package com.app.adTranquilityPro.subscriptions.domain

internal data class PlanProperties(val hasSS: Boolean,
                          val hasPS: Boolean,
                          val isRetain: Boolean,
                          val year: String,
                          val period: PlanPeriod)
