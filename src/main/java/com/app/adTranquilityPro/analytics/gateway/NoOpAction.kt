package com.app.adTranquilityPro.analytics.gateway

import io.reactivex.rxjava3.functions.Action

/**
 * Completion callback for fire-and-forget work whose success needs no handling.
 */
class NoOpAction : Action {
    override fun run() = Unit
}
