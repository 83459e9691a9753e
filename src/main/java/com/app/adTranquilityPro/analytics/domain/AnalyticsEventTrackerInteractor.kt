/*
 * Turns screen, click, VPN and app-lifecycle happenings into analytics events and hands each
 * finished event to every configured gateway through dispatchEvent. Most public methods launch a
 * coroutine on the shared scope and do one of three things: build the event inline from world
 * time, the profile email and the app version; call a suspend body; or run a small sender object
 * that is given this interactor. The two VPN stats methods instead subscribe to the stats
 * interactor and hand the result to consumer objects. startTimeMillis is the only var, and it is
 * read when a disconnect is reported. Once register has run, Timber error logs come back in as
 * non-fatal crash events.
 */
package com.app.adTranquilityPro.analytics.domain

import android.util.Log
import com.app.adTranquilityPro.analytics.gateway.AnalyticsEventTrackerGateway
import com.app.adTranquilityPro.analytics.usecase.GetWorldTimeMillisUseCase
import com.app.adTranquilityPro.app.repository.AppDataRepository
import com.app.adTranquilityPro.utils.AppMetadataProvider
import com.app.adTranquilityPro.vpn.domain.VpnStatsInteractor
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import timber.log.Timber
// The event bodies below live in their own files under the same names as the members that launch
// them; a member always wins over an extension of its name, so they are reached through aliases.
import com.app.adTranquilityPro.analytics.domain.sendClaimDiscountClickEvent as claimDiscountClickEventBody
import com.app.adTranquilityPro.analytics.domain.sendConfirmDeletionClickEvent as confirmDeletionClickEventBody
import com.app.adTranquilityPro.analytics.domain.sendContactUsClickEvent as contactUsClickEventBody
import com.app.adTranquilityPro.analytics.domain.sendDeleteAccountClickEvent as deleteAccountClickEventBody
import com.app.adTranquilityPro.analytics.domain.sendDeleteNotificationClickEvent as deleteNotificationClickEventBody
import com.app.adTranquilityPro.analytics.domain.sendDisableVpnEvent as disableVpnEventBody
import com.app.adTranquilityPro.analytics.domain.sendEnableVpnEvent as enableVpnEventBody
import com.app.adTranquilityPro.analytics.domain.sendFaqClickEvent as faqClickEventBody
import com.app.adTranquilityPro.analytics.domain.sendInAppNotificationStatusEvent as inAppNotificationStatusEventBody
import com.app.adTranquilityPro.analytics.domain.sendNonFatalCrashEvent as nonFatalCrashEventBody
import com.app.adTranquilityPro.analytics.domain.sendNotificationServiceRestartedEvent as notificationServiceRestartedEventBody
import com.app.adTranquilityPro.analytics.domain.sendOnboardingEndedEvent as onboardingEndedEventBody
import com.app.adTranquilityPro.analytics.domain.sendOnboardingOpenedEvent as onboardingOpenedEventBody
import com.app.adTranquilityPro.analytics.domain.sendPSScreenOpenedEvent as psScreenOpenedEventBody
import com.app.adTranquilityPro.analytics.domain.sendPermissionScreenOpenedEvent as permissionScreenOpenedEventBody
import com.app.adTranquilityPro.analytics.domain.sendPlayVideoEvent as playVideoEventBody
import com.app.adTranquilityPro.analytics.domain.sendPrivacyPolicyEvent as privacyPolicyEventBody
import com.app.adTranquilityPro.analytics.domain.sendPrivacyPolicyOnSupportScreenEvent as privacyPolicyOnSupportScreenEventBody
import com.app.adTranquilityPro.analytics.domain.sendProceedWithDeletionClickEvent as proceedWithDeletionClickEventBody
import com.app.adTranquilityPro.analytics.domain.sendPurchaseGPSSubscriptionScreenOpenedEvent as purchaseGPSSubscriptionScreenOpenedEventBody
import com.app.adTranquilityPro.analytics.domain.sendQuickStartGuideEvent as quickStartGuideEventBody
import com.app.adTranquilityPro.analytics.domain.sendRate3orLessStarsEvent as rate3orLessStarsEventBody
import com.app.adTranquilityPro.analytics.domain.sendRate4or5StarsEvent as rate4or5StarsEventBody
import com.app.adTranquilityPro.analytics.domain.sendSSScreenOpenedEvent as ssScreenOpenedEventBody
import com.app.adTranquilityPro.analytics.domain.sendSSStatusEvent as ssStatusEventBody
import com.app.adTranquilityPro.analytics.domain.sendSendMessageClickEvent as sendMessageClickEventBody
import com.app.adTranquilityPro.analytics.domain.sendSettingsScreenOpenedEvent as settingsScreenOpenedEventBody
import com.app.adTranquilityPro.analytics.domain.sendSpamBlockingStatusEvent as spamBlockingStatusEventBody
import com.app.adTranquilityPro.analytics.domain.sendSubmitClickEvent as submitClickEventBody
import com.app.adTranquilityPro.analytics.domain.sendSubscribeClickEvent as subscribeClickEventBody
import com.app.adTranquilityPro.analytics.domain.sendSubscribeNowClickEvent as subscribeNowClickEventBody
import com.app.adTranquilityPro.analytics.domain.sendWhitelistOpenedEvent as whitelistOpenedEventBody

/**
 * Sends every event to all gateways. Most senders launch into coroutineScope and return at once.
 * The VPN stats senders subscribe on the RxJava io scheduler instead, so their events are
 * dispatched from that thread.
 *
 * Each send method launches on coroutineScope and returns at once, so callers never wait for the
 * event. If the scope is already cancelled, the event is never sent. If the time or profile lookup
 * throws, that event is dropped and the error goes to the scope.
 */
class AnalyticsEventTrackerInteractor(
    internal val coroutineScope: CoroutineScope,
    private val gateways: List<@JvmSuppressWildcards AnalyticsEventTrackerGateway>,
    internal val vpnStatsInteractor: VpnStatsInteractor,
    internal val getWorldTimeMillisUseCase: GetWorldTimeMillisUseCase,
    private val appDataRepository: AppDataRepository,
    internal val appMetadataProvider: AppMetadataProvider,
) {

    // Timber tree that reports logged errors as non-fatal crash events
    val listener: Timber.Tree = object : Timber.Tree() {
        // Each Timber call in the app reaches this tree once it is planted, so the check below
        // keeps all other priorities from producing events.
        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
            // Only ERROR counts. Log.ASSERT (Timber.wtf) and WARN logs are not reported.
            if (priority == Log.ERROR) {
                // t is null for message-only calls such as Timber.e("text"), and
                // sendNonFatalCrashEvent then does nothing.
                sendNonFatalCrashEvent(t)
            }
        }
    }

    /**
     * Set when the interactor is created and again each time vpn_connected is sent, so disconnect
     * and usage durations are measured from the last connection.
     */
    internal var startTimeMillis = System.currentTimeMillis()

    /**
     * Plants [listener], so from now on every error logged through Timber is also reported as a
     * non-fatal crash event. Called once at application start.
     */
    fun register() {
        // Until this runs, errors passed to Timber.e, including those from the VPN stats
        // subscriptions, produce no crash events.
        Timber.plant(listener)
    }

    fun sendSubscribeNowClickEvent() {
        coroutineScope.launch {
            // The alias resolves to the extension body. Calling sendSubscribeNowClickEvent() here
            // would pick this member again and launch without end.
            subscribeNowClickEventBody()
        }
    }

    fun sendRetainScreenOpenedEvent() {
        coroutineScope.launch {
            // The timestamp is taken before the email lookup, so it marks when the coroutine
            // started rather than when the profile answered.
            val timestamp = getWorldTimeMillisUseCase.getWorldTimeMillis()
            val email = appDataRepository.getEmail()
            // Version name and code are read at dispatch time for every event, not cached in the
            // interactor.
            dispatchEvent(AnalyticsEventFactory.retainScreenOpened(timestamp, email, appMetadataProvider.getVersionName(), appMetadataProvider.getVersionCode()))
        }
    }

    fun sendPurchaseGPSSubscriptionScreenOpenedEvent() {
        coroutineScope.launch {
            purchaseGPSSubscriptionScreenOpenedEventBody()
        }
    }

    // An empty or missing email falls back to the stored profile email.
    fun sendRetain699CtaClickEvent(email: String?) {
        coroutineScope.launch {
            val timestamp = getWorldTimeMillisUseCase.getWorldTimeMillis()
            // Only null or "" fall back, so a blank value such as " " is sent as given instead of
            // the profile email.
            val emailToUse = if (email.isNullOrEmpty()) appDataRepository.getEmail() else email
            dispatchEvent(AnalyticsEventFactory.retain699CtaClicked(timestamp, emailToUse, appMetadataProvider.getVersionName(), appMetadataProvider.getVersionCode()))
        }
    }

    /**
     * This event and the two other click events with no email argument (report an issue, redeem
     * discount) never read the profile.
     */
    fun sendRemindMeLaterEvent() {
        coroutineScope.launch {
            val timestamp = getWorldTimeMillisUseCase.getWorldTimeMillis()
            dispatchEvent(AnalyticsEventFactory.remindMeLaterClicked(timestamp, appMetadataProvider.getVersionName(), appMetadataProvider.getVersionCode()))
        }
    }

    fun sendRetain1499CtaClickEvent(email: String?) {
        coroutineScope.launch {
            val timestamp = getWorldTimeMillisUseCase.getWorldTimeMillis()
            // Same fallback rule as the 699 variant: a non-empty email from the caller always wins
            // over the stored one.
            val emailToUse = if (email.isNullOrEmpty()) appDataRepository.getEmail() else email
            dispatchEvent(AnalyticsEventFactory.retain1499CtaClicked(timestamp, emailToUse, appMetadataProvider.getVersionName(), appMetadataProvider.getVersionCode()))
        }
    }

    fun sendRetainViaDeeplinkScreenOpenedEvent(email: String?) {
        coroutineScope.launch {
            val timestamp = getWorldTimeMillisUseCase.getWorldTimeMillis()
            // A deeplink that carries no email still produces an event, filled with the stored
            // profile email.
            val emailToUse = if (email.isNullOrEmpty()) appDataRepository.getEmail() else email
            dispatchEvent(AnalyticsEventFactory.retainViaDeeplinkScreenOpened(timestamp, emailToUse, appMetadataProvider.getVersionName(), appMetadataProvider.getVersionCode()))
        }
    }

    fun sendRetainPushClickEvent(email: String?) {
        coroutineScope.launch {
            val timestamp = getWorldTimeMillisUseCase.getWorldTimeMillis()
            val emailToUse = if (email.isNullOrEmpty()) appDataRepository.getEmail() else email
            // The push click is built with the 1499 factory method, so it is reported as the 1499
            // push variant.
            dispatchEvent(AnalyticsEventFactory.retain1499PushClicked(timestamp, emailToUse, appMetadataProvider.getVersionName(), appMetadataProvider.getVersionCode()))
        }
    }

    fun sendVpnStatsEvent() {
        // The stats query runs on an io thread, and VpnStatsEventConsumer receives the result
        // there with this interactor, so the event is dispatched from that thread rather than from
        // the coroutine scope.
        vpnStatsInteractor.getOnceStats()
            .subscribeOn(Schedulers.io())
            .subscribe(VpnStatsEventConsumer(this), {
                // The error goes to Timber, so once listener is planted a failed stats query with
                // a non-empty message is also reported as a non-fatal crash event.
                Timber.e(it)
            })
    }

    fun sendVpnConnectedEvent() {
        coroutineScope.launch {
            // The body's name differs from this member, so it resolves without an alias.
            sendVpnConnectedEventBody()
        }
    }

    fun sendVpnDisconnectedEvent() {
        // Measured on the caller's thread before the stats query starts, in seconds with
        // fractions. For example, 90 500 ms since the last connect gives 90.5.
        val timeForWhichConnected = (System.currentTimeMillis() - startTimeMillis) / 1000.0
        vpnStatsInteractor.getAllStats()
            .subscribeOn(Schedulers.io())
            .subscribe(VpnDisconnectedConsumer(this, timeForWhichConnected), {
                Timber.e(it)
            })
    }

    fun sendVpnConnectingEvent(serverId: String) {
        coroutineScope.launch {
            // The named argument passes serverId through unchanged, with no validation or
            // defaulting here.
            sendVpnConnectingEventBody(serverId = serverId)
        }
    }

    fun sendSSScreenOpenedEvent() {
        coroutineScope.launch {
            ssScreenOpenedEventBody()
        }
    }

    fun sendSubscriptionDetailsEvent() {
        coroutineScope.launch {
            // The run* helpers are suspend functions that run inside this launched coroutine, so a
            // failure in them ends only this event.
            runSendSubscriptionDetailsEvent()
        }
    }

    fun sendCallCustomerSupportClickEvent() {
        coroutineScope.launch {
            // A new sender is made for each event. It gets the interactor, and through the
            // internal fields it can reach the scope, the time use case, the metadata provider and
            // dispatchEvent.
            CallCustomerSupportClickEventSender(this@AnalyticsEventTrackerInteractor).send()
        }
    }

    fun sendCancellationAndRefundPolicyClickEvent() {
        coroutineScope.launch {
            CancellationAndRefundPolicyClickEventSender(this@AnalyticsEventTrackerInteractor).send()
        }
    }

    fun sendChangeBillingFrequencyClickEvent() {
        coroutineScope.launch {
            ChangeBillingFrequencyClickEventSender(this@AnalyticsEventTrackerInteractor).send()
        }
    }

    fun sendUpdateSubscriptionClickEvent(currentPlan: String) {
        coroutineScope.launch {
            // currentPlan is forwarded as given. Any mapping of plan names happens in the helper.
            runSendUpdateSubscriptionClickEvent(currentPlan)
        }
    }

    fun sendSpamBlockingStatusEvent(status: Boolean) {
        coroutineScope.launch {
            // The status flag is passed straight to the body, so enabled and disabled states share
            // one event sender.
            spamBlockingStatusEventBody(status)
        }
    }

    fun sendToggleMainButtonEvent(enabled: Boolean) {
        coroutineScope.launch {
            // enabled is passed straight to the helper, so toggling on and off share one launch
            // path.
            runSendToggleMainButtonEvent(enabled)
        }
    }

    fun sendBlockedSpamOpenedEvent() {
        coroutineScope.launch {
            BlockedSpamOpenedEventSender(this@AnalyticsEventTrackerInteractor).send()
        }
    }

    fun sendSubscribeClickEvent() {
        coroutineScope.launch {
            subscribeClickEventBody()
        }
    }

    fun sendTermsOfConditionOnSupportScreenEvent() {
        coroutineScope.launch {
            runSendTermsOfConditionOnSupportScreenEvent()
        }
    }

    fun sendContactUsClickEvent() {
        coroutineScope.launch {
            contactUsClickEventBody()
        }
    }

    fun sendChangeVPNLocationClickedEvent() {
        coroutineScope.launch {
            ChangeVPNLocationClickedEventSender(this@AnalyticsEventTrackerInteractor).send()
        }
    }

    fun sendPSScreenOpenedEvent() {
        coroutineScope.launch {
            psScreenOpenedEventBody()
        }
    }

    fun sendSSStatusEvent(isEnabled: Boolean) {
        coroutineScope.launch {
            ssStatusEventBody(isEnabled)
        }
    }

    fun sendNotificationServiceRestartedEvent() {
        coroutineScope.launch {
            notificationServiceRestartedEventBody()
        }
    }

    fun sendPermissionScreenOpenedEvent() {
        coroutineScope.launch {
            permissionScreenOpenedEventBody()
        }
    }

    fun sendPrivacyPolicyEvent() {
        coroutineScope.launch {
            privacyPolicyEventBody()
        }
    }

    fun sendPrivacyPolicyOnSupportScreenEvent() {
        coroutineScope.launch {
            privacyPolicyOnSupportScreenEventBody()
        }
    }

    fun sendRate3orLessStarsEvent(feedbackString: String) {
        coroutineScope.launch {
            rate3orLessStarsEventBody(feedbackString)
        }
    }

    fun sendRate4or5StarsEvent() {
        coroutineScope.launch {
            rate4or5StarsEventBody()
        }
    }

    fun sendFaqClickEvent() {
        coroutineScope.launch {
            faqClickEventBody()
        }
    }

    fun sendAutoStartStatusEvent(status: Boolean) {
        coroutineScope.launch {
            // Unlike the other senders, this one also takes the status in its constructor.
            AutoStartStatusEventSender(this@AnalyticsEventTrackerInteractor, status).send()
        }
    }

    fun sendInAppNotificationStatusEvent(status: Boolean) {
        coroutineScope.launch {
            inAppNotificationStatusEventBody(status)
        }
    }

    fun sendPlayVideoEvent() {
        coroutineScope.launch {
            playVideoEventBody()
        }
    }

    fun sendSendMessageClickEvent() {
        coroutineScope.launch {
            sendMessageClickEventBody()
        }
    }

    fun sendTermsAndConditionsEvent() {
        coroutineScope.launch {
            runSendTermsAndConditionsEvent()
        }
    }

    fun sendOnboardingOpenedEvent() {
        coroutineScope.launch {
            onboardingOpenedEventBody()
        }
    }

    fun sendOnboardingEndedEvent() {
        coroutineScope.launch {
            onboardingEndedEventBody()
        }
    }

    /** Sent after onboarding ends, next to the home-screen event. */
    internal suspend fun sendAppOpenedEvent() {
        // Being suspend, this runs in the caller's coroutine rather than launching its own. The
        // caller waits for it, and any exception reaches the caller.
        AppOpenedEventSender(this).send()
    }

    fun sendDisableVpnEvent() {
        coroutineScope.launch {
            disableVpnEventBody()
        }
    }

    fun sendSettingsScreenOpenedEvent() {
        coroutineScope.launch {
            settingsScreenOpenedEventBody()
        }
    }

    fun sendSubmitClickEvent() {
        coroutineScope.launch {
            submitClickEventBody()
        }
    }

    fun sendDeleteAccountClickEvent() {
        coroutineScope.launch {
            deleteAccountClickEventBody()
        }
    }

    fun sendCancelSubscriptionClickEvent() {
        coroutineScope.launch {
            CancelSubscriptionClickEventSender(this@AnalyticsEventTrackerInteractor).send()
        }
    }

    fun sendQuickStartGuideEvent() {
        coroutineScope.launch {
            quickStartGuideEventBody()
        }
    }

    fun sendVpnConnectionErrorEvent(cause: String) {
        coroutineScope.launch {
            // The cause text is forwarded unchanged to the connection-error body.
            sendVpnConnectionErrorEventBody(cause)
        }
    }

    fun sendDeleteNotificationClickEvent() {
        coroutineScope.launch {
            deleteNotificationClickEventBody()
        }
    }

    fun sendTroubleshootingClickEvent() {
        coroutineScope.launch {
            runSendTroubleshootingClickEvent()
        }
    }

    fun sendReportAnIssueClickEvent() {
        coroutineScope.launch {
            val timestamp = getWorldTimeMillisUseCase.getWorldTimeMillis()
            dispatchEvent(AnalyticsEventFactory.reportAnIssueClicked(timestamp, appMetadataProvider.getVersionName(), appMetadataProvider.getVersionCode()))
        }
    }

    fun sendClaimDiscountClickEvent() {
        coroutineScope.launch {
            claimDiscountClickEventBody()
        }
    }

    fun sendVerificationFailedEvent(
        email: String,
        e: Throwable?
    ) {
        coroutineScope.launch {
            // Named arguments keep email and error matched even though the body lists them in a
            // different order from this method.
            sendVerificationFailedEventBody(
                error = e,
                email = email,
            )
        }
    }

    fun sendWhitelistOpenedEvent() {
        coroutineScope.launch {
            // The interactor is passed explicitly because inside launch the bare this is the
            // CoroutineScope.
            whitelistOpenedEventBody(this@AnalyticsEventTrackerInteractor)
        }
    }

    fun sendCancelRefundClickEvent() {
        coroutineScope.launch {
            CancelRefundClickEventSender(this@AnalyticsEventTrackerInteractor).send()
        }
    }

    fun sendEnableVpnEvent() {
        coroutineScope.launch {
            enableVpnEventBody()
        }
    }

    fun sendConfirmDeletionClickEvent() {
        coroutineScope.launch {
            confirmDeletionClickEventBody()
        }
    }

    fun sendRedeemDiscountClickEvent() {
        coroutineScope.launch {
            val timestamp = getWorldTimeMillisUseCase.getWorldTimeMillis()
            dispatchEvent(AnalyticsEventFactory.redeemDiscountClicked(timestamp, appMetadataProvider.getVersionName(), appMetadataProvider.getVersionCode()))
        }
    }

    fun sendProceedWithDeletionClickEvent() {
        coroutineScope.launch {
            proceedWithDeletionClickEventBody()
        }
    }

    /** A click on a feature that the current plan does not include. */
    fun trackLockedFeatureClick() {
        coroutineScope.launch {
            val timestamp = getWorldTimeMillisUseCase.getWorldTimeMillis()
            // Like the other factory events without a profile read, it needs only the timestamp
            // and app version.
            dispatchEvent(AnalyticsEventFactory.createLockedFeatureClickEvent(timestamp, appMetadataProvider.getVersionName(), appMetadataProvider.getVersionCode()))
        }
    }

    private fun sendNonFatalCrashEvent(throwable: Throwable?) {
        // A null throwable or a null or empty message is dropped before any coroutine is launched.
        // So Timber.e(RuntimeException()) sends nothing, while Timber.e(IOException("timeout"))
        // sends one event.
        if (throwable != null) {
            val message = throwable.message
            if (message != null && message.isNotEmpty()) {
                // Launching keeps the Timber call returning at once, because the event is built
                // later on the scope.
                coroutineScope.launch {
                    // The event time comes from the world-time use case, which falls back to the
                    // device clock.
                    nonFatalCrashEventBody(throwable)
                }
            }
        }
    }

    fun sendSupportScreenOpenedEvent() {
        coroutineScope.launch {
            // Like the other run* helpers, it executes inside the launched coroutine on the shared
            // scope.
            runSendSupportScreenOpenedEvent()
        }
    }

    internal fun dispatchEvent(event: DefaultAnalyticsEvent) {
        // Gateways are called one by one in list order on the current thread. An empty list sends
        // nowhere, and an exception from one gateway stops the later ones from getting this event.
        gateways.forEach {
            it.trackEvent(event)
        }
    }
}

/** Sends vpn_usage_stats for the bytes moved since the last report. */
internal suspend fun sendVpnStatsEventBlock(
    durationInSeconds: Double,
    interactor: AnalyticsEventTrackerInteractor,
    bytesNow: VpnStatsInteractor.BytesNow,
) {
    // A top-level wrapper that hands the same values to the interactor's extension body, with the
    // parameter order changed so the interactor comes first as the receiver.
    interactor.sendVpnStatsEventBody(durationInSeconds, bytesNow)
}
