package com.app.adTranquilityPro.app.eventbus.eventmodels

/**
 * Marker for the events carried by [com.app.adTranquilityPro.app.eventbus.MessageEventBus].
 */
interface EventModel
