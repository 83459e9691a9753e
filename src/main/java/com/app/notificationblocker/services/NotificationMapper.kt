/*
 * Maps one value by mode: filter words become lowercase text, whitelist entities become their
 * names, and exceptions are logged as errors and yield Unit.
 */
package com.app.notificationblocker.services

import com.app.adTranquilityPro.settingsmain.db.whitelist.WhitelistWebsiteEntity
import com.app.adTranquilityPro.settingsmain.domain.data.NotificationFilterWord
import timber.log.Timber
import java.util.Locale

/** Single-argument callbacks used by the [Notifications] service; [mode] selects which. */
class NotificationMapper(private val mode: Int) : (Any?) -> Any? {

    /**
     * Each branch casts value without a check, so a value of the wrong type throws
     * ClassCastException.
     */
    override fun invoke(value: Any?): Any? = when (mode) {
        // Locale.ROOT keeps lowercasing the same whatever the device language.
        0 -> (value as NotificationFilterWord).word.lowercase(Locale.ROOT)
        1 -> {
            Timber.e("Cannot start blocker service ${value as Exception}")
            Unit
        }
        2 -> {
            Timber.e("Cannot unregister mainCtaReceiver ${value as Exception}")
            Unit
        }
        else -> (value as WhitelistWebsiteEntity).name
    }
}
