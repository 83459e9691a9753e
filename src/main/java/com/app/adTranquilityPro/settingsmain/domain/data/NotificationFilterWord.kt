/*
 * A filter word in domain form: its stored id and its text.
 */
package com.app.adTranquilityPro.settingsmain.domain.data

data class NotificationFilterWord(
    val id: Long,
    val word: String,
)
