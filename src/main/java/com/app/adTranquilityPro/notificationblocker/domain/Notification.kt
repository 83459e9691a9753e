/*
 * Domain model of one stored notification, mapped to and from its database entity.
 */
package com.app.adTranquilityPro.notificationblocker.domain

data class Notification(
    val id: Long,
    val packageName: String?,
    val title: String?,
    val message: String?,
    val postedTimeMillis: Long,
    val systemTimeMillis: Long,
    val fullInfoJson: String?,
)
