package com.app.adTranquilityPro.app.eventbus

import com.app.adTranquilityPro.notificationblocker.domain.BlockerStateChangeEvent
import kotlinx.coroutines.flow.MutableSharedFlow

object MessageEventBus {
    /**
     * With no replay, events emitted while nothing is collecting are lost.
     */
    val events = MutableSharedFlow<Any>(
        extraBufferCapacity = 1,
    )

    /** Hands the new blocker state to the blocker service's collector without suspending. */
    fun publishToBlockerState(event: BlockerStateChangeEvent) {
        events.tryEmit(event)
    }
}
