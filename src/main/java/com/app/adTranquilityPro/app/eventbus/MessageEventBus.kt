package com.app.adTranquilityPro.app.eventbus

import kotlinx.coroutines.flow.MutableSharedFlow

object MessageEventBus {
    /**
     * With no replay, events emitted while nothing is collecting are lost.
     */
    val events = MutableSharedFlow<Any>(
        extraBufferCapacity = 1,
    )
}
