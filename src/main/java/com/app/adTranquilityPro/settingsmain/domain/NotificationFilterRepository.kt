/*
 * Reads all stored filter words from the DAO and returns them as domain objects rather than
 * database rows.
 */
package com.app.adTranquilityPro.settingsmain.domain

import com.app.adTranquilityPro.settingsmain.db.FilterWordDao
import com.app.adTranquilityPro.settingsmain.domain.data.NotificationFilterWord

class NotificationFilterRepository(private val dao: FilterWordDao) {
    suspend fun getWords(): List<NotificationFilterWord> {
        return dao
            .getAll()
            .map {
                // The row's name becomes the word; the id passes through unchanged.
                NotificationFilterWord(
                    id = it.id,
                    word = it.name
                )
            }
    }
}
