package com.app.adTranquilityPro.analytics.domain

import android.os.Bundle
import androidx.core.os.bundleOf
import java.util.UUID

/**
 * A data class representing a default analytics event.
 *
 * This class implements the [AnalyticsEvent] interface and adds the user email, timestamp,
 * a random event id and the app version to the event payload. An optional Bundle can be
 * passed to include additional parameters.
 *
 * @property eventKey The unique identifier for the event.
 * @property userEmail The email of the user associated with the event.
 * @property time The timestamp of the event, in milliseconds.
 * @property payload An optional Bundle containing additional event parameters.
 */
data class DefaultAnalyticsEvent(
    override val eventKey: String,
    val userEmail: String,
    val time: Long,
    val versionName: String,
    val versionCode: Long,
    val payload: Bundle?
) : AnalyticsEvent {

    /**
     * A given bundle is changed in place and used as the payload; these five keys overwrite any of
     * the same name. Each construction, copy() included, draws a new eventId.
     */
    override val eventPayload: Bundle = payload?.apply {
        putString("email", userEmail)
        putLong("timestamp", time)
        putString("eventId", UUID.randomUUID().toString())
        putString("versionName", versionName)
        putLong("versionCode", versionCode)
    } ?: bundleOf(
        "email" to userEmail,
        "timestamp" to time,
        "eventId" to UUID.randomUUID().toString(),
        "versionName" to versionName,
        "versionCode" to versionCode
    )
}
