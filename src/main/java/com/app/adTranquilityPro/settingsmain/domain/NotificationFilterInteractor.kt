package com.app.adTranquilityPro.settingsmain.domain

/**
 * Created fresh on each injection and shares the single repository.
 */
class NotificationFilterInteractor(private val repository: NotificationFilterRepository) {
}
