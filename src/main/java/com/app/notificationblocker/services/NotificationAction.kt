package com.app.notificationblocker.services

import com.app.adTranquilityPro.app.domain.FeaturesInteractor

/** Deferred work run against the [Notifications] service; [action] selects which. */
class NotificationAction(
    private val service: Notifications,
    private val action: Int,
) : () -> Unit {

    override fun invoke() {
        // Action 0 passes the notification blocker's current active flag to the service starter;
        // every other value unregisters mainCtaReceiver.
        when (action) {
            0 -> {
                val featuresInteractor: FeaturesInteractor = service.featuresInteractor
                featuresInteractor.blockerStateServiceStarter.ensureServiceRunning(
                    featuresInteractor.subscriptionInteractor.spamPlanInfo.isActive()
                )
            }
            else -> service.unregisterReceiver(service.mainCtaReceiver)
        }
    }
}
