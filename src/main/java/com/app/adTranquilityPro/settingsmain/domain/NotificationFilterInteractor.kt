package com.app.adTranquilityPro.settingsmain.domain

import java.util.Locale

/**
 * Created fresh on each injection and shares the single repository.
 */
class NotificationFilterInteractor(private val repository: NotificationFilterRepository) {

    /** The stored filter words, lowercased so the listener can match them against lowercased text. */
    suspend fun getKeywords(): List<String> =
        repository.getWords().map { it.word.lowercase(Locale.ROOT) }
}
