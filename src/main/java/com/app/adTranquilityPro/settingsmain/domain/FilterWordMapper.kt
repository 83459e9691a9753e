/*
 * Maps stored filter word rows to domain filter words for RxJava chains, keeping each id and
 * taking the word from the row's name.
 */
package com.app.adTranquilityPro.settingsmain.domain

import com.app.adTranquilityPro.settingsmain.db.FilterWordEntity
import com.app.adTranquilityPro.settingsmain.domain.data.NotificationFilterWord

import io.reactivex.rxjava3.functions.Function

private class FilterWordMapper : Function<List<FilterWordEntity>, List<NotificationFilterWord>> {
    override fun apply(list: List<FilterWordEntity>): List<NotificationFilterWord> {
        // Keeps the order; an empty input gives an empty list.
        return list.map {
            NotificationFilterWord(
                id = it.id,
                word = it.name
            )
        }
    }
}
