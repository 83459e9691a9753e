package com.app.adTranquilityPro.notificationblocker.domain

/**
 * Declares no members or constructor parameters, so instances hold no state.
 */
class NotificationsConverter
