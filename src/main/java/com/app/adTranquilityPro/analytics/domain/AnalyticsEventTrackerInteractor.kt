package com.app.adTranquilityPro.analytics.domain

import com.app.adTranquilityPro.analytics.usecase.GetWorldTimeMillisUseCase
import com.app.adTranquilityPro.utils.AppMetadataProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Each send method launches on coroutineScope and returns at once, so callers never wait for the
 * event. If the scope is already cancelled, the event is never sent. If the time or profile lookup
 * throws, that event is dropped and the error goes to the scope.
 */
class AnalyticsEventTrackerInteractor(
    private val coroutineScope: CoroutineScope,
    private val getWorldTimeMillisUseCase: GetWorldTimeMillisUseCase,
    private val appDataRepository: AppDataRepository,
    private val appMetadataProvider: AppMetadataProvider,
    private val eventHandler: (DefaultAnalyticsEvent) -> Unit
) {

    /**
     * This is the only place events reach eventHandler, so it runs on whatever thread the scope's
     * dispatcher uses.
     */
    private fun dispatchEvent(event: DefaultAnalyticsEvent) {
        eventHandler(event)
    }

    fun sendRetainScreenOpenedEvent() {
        coroutineScope.launch {
            // The timestamp is taken before the profile lookup, so a slow lookup does not delay
            // the recorded time.
            val timestamp = getWorldTimeMillisUseCase.getWorldTimeMillis()
            val email = appDataRepository.getEmail()
            dispatchEvent(AnalyticsEventFactory.retainScreenOpened(timestamp, email, appMetadataProvider.versionName, appMetadataProvider.versionCode))
        }
    }

    // An empty or missing email falls back to the stored profile email.
    fun sendRetain699CtaClickEvent(email: String?) {
        coroutineScope.launch {
            val timestamp = getWorldTimeMillisUseCase.getWorldTimeMillis()
            val emailToUse = if (email.isNullOrEmpty()) appDataRepository.getEmail() else email
            dispatchEvent(AnalyticsEventFactory.retain699CtaClicked(timestamp, emailToUse, appMetadataProvider.versionName, appMetadataProvider.versionCode))
        }
    }

    fun sendRetain1499CtaClickEvent(email: String?) {
        coroutineScope.launch {
            val timestamp = getWorldTimeMillisUseCase.getWorldTimeMillis()
            val emailToUse = if (email.isNullOrEmpty()) appDataRepository.getEmail() else email
            dispatchEvent(AnalyticsEventFactory.retain1499CtaClicked(timestamp, emailToUse, appMetadataProvider.versionName, appMetadataProvider.versionCode))
        }
    }

    fun sendRetainViaDeeplinkScreenOpenedEvent(email: String?) {
        coroutineScope.launch {
            val timestamp = getWorldTimeMillisUseCase.getWorldTimeMillis()
            val emailToUse = if (email.isNullOrEmpty()) appDataRepository.getEmail() else email
            dispatchEvent(AnalyticsEventFactory.retainViaDeeplinkScreenOpened(timestamp, emailToUse, appMetadataProvider.versionName, appMetadataProvider.versionCode))
        }
    }

    /**
     * This click is always recorded as the 1499 push event.
     */
    fun sendRetainPushClickEvent(email: String?) {
        coroutineScope.launch {
            val timestamp = getWorldTimeMillisUseCase.getWorldTimeMillis()
            val emailToUse = if (email.isNullOrEmpty()) appDataRepository.getEmail() else email
            dispatchEvent(AnalyticsEventFactory.retain1499PushClicked(timestamp, emailToUse, appMetadataProvider.versionName, appMetadataProvider.versionCode))
        }
    }

    /**
     * This event and the two below carry no email, so they never read the profile.
     */
    fun sendRemindMeLaterEvent() {
        coroutineScope.launch {
            val timestamp = getWorldTimeMillisUseCase.getWorldTimeMillis()
            dispatchEvent(AnalyticsEventFactory.remindMeLaterClicked(timestamp, appMetadataProvider.versionName, appMetadataProvider.versionCode))
        }
    }

    fun sendReportAnIssueClickEvent() {
        coroutineScope.launch {
            val timestamp = getWorldTimeMillisUseCase.getWorldTimeMillis()
            dispatchEvent(AnalyticsEventFactory.reportAnIssueClicked(timestamp, appMetadataProvider.versionName, appMetadataProvider.versionCode))
        }
    }

    fun sendRedeemDiscountClickEvent() {
        coroutineScope.launch {
            val timestamp = getWorldTimeMillisUseCase.getWorldTimeMillis()
            dispatchEvent(AnalyticsEventFactory.redeemDiscountClicked(timestamp, appMetadataProvider.versionName, appMetadataProvider.versionCode))
        }
    }
}
