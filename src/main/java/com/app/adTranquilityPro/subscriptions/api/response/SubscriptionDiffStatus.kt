/*
 * Sorts a boolean flag's change between two readings into one of three states. fromValues builds
 * the state, hasChanged is false only for NotChanged, and toBoolean reports the value after the
 * change.
 */
package com.app.adTranquilityPro.subscriptions.api.response

sealed class SubscriptionDiffStatus {

    data object NotChanged : SubscriptionDiffStatus()
    data object GotEnabled : SubscriptionDiffStatus()
    data object GotDisabled : SubscriptionDiffStatus()

    val hasChanged: Boolean
        get() {
            return this !is NotChanged
        }

    /**
     * Gives the after-change value, except that NotChanged maps to false even when both readings
     * were true.
     */
    fun toBoolean(): Boolean {
        return when (this) {
            is NotChanged -> false
            is GotEnabled -> true
            is GotDisabled -> false
        }
    }

    companion object {
        fun fromValues(beforeChange: Boolean, afterChange: Boolean): SubscriptionDiffStatus {
            return if (beforeChange == afterChange) {
                NotChanged
            }
            // Pro was enabled in the past & now got disabled
            else if (beforeChange && !afterChange) {
                GotDisabled
            }
            // Pro was disabled in the past & now got enabled
            else {
                GotEnabled
            }
        }
    }
}
