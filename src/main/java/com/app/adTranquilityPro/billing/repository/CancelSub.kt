/*
 * Marker type for cancellation results: any two instances are equal, share one fixed hash code and
 * print the same text.
 */
package com.app.adTranquilityPro.billing.repository

class CancelSub {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is CancelSub) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        return false.hashCode()
    }

    override fun toString(): String {
        return "CancelSub(revoked=false)"
    }
}
