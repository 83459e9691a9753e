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

/**
 * Sends every event to all gateways. Most senders launch into coroutineScope and return at once.
 * The VPN stats senders subscribe on the RxJava io scheduler instead, so their events are
 * dispatched from that thread.
 */
class AnalyticsEventTrackerInteractor(
    private val coroutineScope: CoroutineScope,
    private val gateways: List<@JvmSuppressWildcards AnalyticsEventTrackerGateway>,
    private val vpnStatsInteractor: VpnStatsInteractor,
    private val getWorldTimeMillisUseCase: GetWorldTimeMillisUseCase,
    private val appDataRepository: AppDataRepository,
    private val appMetadataProvider: AppMetadataProvider,
) {

    // Timber tree that reports logged errors as non-fatal crash events
    val listener: Timber.Tree = object : Timber.Tree() {
        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
            // Only ERROR priority reaches crash reporting. The Timber.e calls in this class also
            // pass through here once this tree is planted.
            if (priority == Log.ERROR) {
                sendNonFatalCrashEvent(t)
            }
        }
    }
    /**
     * Set once when the interactor is created. Nothing in this class reassigns it, so disconnect
     * time is measured from construction.
     */
    private var startTimeMillis = System.currentTimeMillis()

    private fun Throwable.crashInHumanWords(): String {
        // Gives the class name, a period, then the full trace, e.g. "IllegalStateException.
        // java.lang.IllegalStateException: ...".
        return javaClass.simpleName + ". " + stackTraceToString()
    }

    /**
     * The category comes from a suspend read, so the event is dispatched only after the repository
     * returns.
     */
    fun sendSubscribeNowClickEvent() {
        coroutineScope.launch {
            val category: String = getCategoryFromDb()
            dispatchEvent(
                SubscribeNowClickEvent(
                    category = category
                )
            )
        }
    }

    fun sendRetainScreenOpenedEvent() {
        coroutineScope.launch {
            dispatchEvent(RetainScreenOpenedEvent)
        }
    }

    fun sendPurchaseGPSSubscriptionScreenOpenedEvent() {
        coroutineScope.launch {
            dispatchEvent(PurchaseGPSSubscriptionScreenOpenedEvent)
        }
    }

    fun sendRetain699CtaClickEvent(amount: String?) {
        coroutineScope.launch {
            dispatchEvent(
                Retain699CtaClickEvent(
                    amount = amount
                )
            )
        }
    }

    fun sendRemindMeLaterEvent() {
        coroutineScope.launch {
            dispatchEvent(RemindMeLaterEvent)
        }
    }

    fun sendRetain1499CtaClickEvent(amount: String?) {
        coroutineScope.launch {
            dispatchEvent(
                Retain1499CtaClickEvent(
                    amount = amount
                )
            )
        }
    }

    fun sendRetainViaDeeplinkScreenOpenedEvent(refer: String?) {
        coroutineScope.launch {
            dispatchEvent(
                RetainViaDeeplinkScreenOpenedEvent(
                    refer = refer
                )
            )
        }
    }

    fun sendRetainPushClickEvent(refer: String?) {
        coroutineScope.launch {
            dispatchEvent(
                RetainPushClickEvent(
                    refer = refer
                )
            )
        }
    }

    /**
     * The subscription result is not kept, so the query cannot be cancelled from here. A failure
     * is only logged and no event is sent.
     */
    fun sendVpnStatsEvent() {
        vpnStatsInteractor.getOnceStats()
            .subscribeOn(Schedulers.io())
            .subscribe({
                // Direct and tunneled bytes are summed per direction, e.g. 1000 direct + 500
                // tunneled sent gives totalDataSent 1500.
                dispatchEvent(
                    VpnStatsEvent(
                        totalDataSent = it.totalBytesDirectSent + it.totalBytesTunneledSent,
                        totalDataReceived = it.totalBytesDirectReceived + it.totalBytesTunneledReceived
                    )
                )
            }, {
                Timber.e(it)
            })
    }

    fun sendVpnConnectedEvent() {
        coroutineScope.launch {
            dispatchEvent(VpnConnectedEvent)
        }
    }

    fun sendVpnDisconnectedEvent() {
        // Taken before the stats query, so query time is not counted. Example: 90,500 ms elapsed
        // gives 90.5 seconds.
        val timeForWhichConnected = (System.currentTimeMillis() - startTimeMillis) / 1000.0
        // Uses getAllStats, unlike sendVpnStatsEvent, which uses getOnceStats.
        vpnStatsInteractor.getAllStats()
            .subscribeOn(Schedulers.io())
            .subscribe({
                dispatchEvent(
                    VpnDisconnectedEvent(
                        totalDataSent = it.totalBytesDirectSent + it.totalBytesTunneledSent,
                        totalDataReceived = it.totalBytesDirectReceived + it.totalBytesTunneledReceived,
                        connectedTimeInSeconds = timeForWhichConnected
                    )
                )
            }, {
                Timber.e(it)
            })
    }

    fun sendVpnConnectingEvent(serverId: String) {
        coroutineScope.launch {
            dispatchEvent(VpnConnectingEvent(serverId = serverId))
        }
    }

    fun sendSSScreenOpenedEvent() {
        coroutineScope.launch {
            dispatchEvent(SSScreenOpenedEvent)
        }
    }

    fun sendSubscriptionDetailsEvent() {
        coroutineScope.launch {
            val category: String = getCategoryFromDb()
            dispatchEvent(
                SubscriptionDetailsEvent(
                    category = category
                )
            )
        }
    }

    fun sendCallCustomerSupportClickEvent() {
        coroutineScope.launch {
            dispatchEvent(CallCustomerSupportClickEvent)
        }
    }

    fun sendCancellationAndRefundPolicyClickEvent() {
        coroutineScope.launch {
            dispatchEvent(CancellationAndRefundPolicyClickEvent)
        }
    }

    fun sendChangeBillingFrequencyClickEvent() {
        coroutineScope.launch {
            dispatchEvent(ChangeBillingFrequencyClickEvent)
        }
    }

    fun sendUpdateSubscriptionClickEvent(currentPlan: String) {
        coroutineScope.launch {
            dispatchEvent(UpdateSubscriptionClickEvent(currentPlan))
        }
    }

    fun sendSpamBlockingStatusEvent(status: Boolean) {
        coroutineScope.launch {
            dispatchEvent(SpamBlockingStatusEvent(status))
        }
    }

    fun sendToggleMainButtonEvent(enabled: Boolean) {
        coroutineScope.launch {
            dispatchEvent(ToggleMainButtonEvent(isInPremiumMode = enabled))
        }
    }

    fun sendBlockedSpamOpenedEvent() {
        coroutineScope.launch {
            dispatchEvent(BlockedSpamOpenedEvent)
        }
    }

    fun sendSubscribeClickEvent() {
        coroutineScope.launch {
            val category: String = getCategoryFromDb()
            dispatchEvent(
                SubscribeClickEvent(
                    category = category
                )
            )
        }
    }

    fun sendTermsOfConditionOnSupportScreenEvent() {
        coroutineScope.launch {
            dispatchEvent(TermsOfConditionOnSupportScreenEvent)
        }
    }

    fun sendContactUsClickEvent() {
        coroutineScope.launch {
            dispatchEvent(ContactUsClickEvent)
        }
    }

    fun sendChangeVPNLocationClickedEvent() {
        coroutineScope.launch {
            dispatchEvent(ChangeVPNLocationClickedEvent)
        }
    }

    fun sendPSScreenOpenedEvent() {
        coroutineScope.launch {
            dispatchEvent(PSScreenOpenedEvent)
        }
    }

    fun sendSSStatusEvent(isEnabled: Boolean) {
        coroutineScope.launch {
            dispatchEvent(SSStatusEvent(isEnabled))
        }
    }

    fun sendNotificationServiceRestartedEvent() {
        coroutineScope.launch {
            dispatchEvent(NotificationServiceRestartedEvent)
        }
    }

    fun sendPermissionScreenOpenedEvent() {
        coroutineScope.launch {
            dispatchEvent(PermissionScreenOpenedEvent)
        }
    }

    fun sendPrivacyPolicyEvent() {
        coroutineScope.launch {
            dispatchEvent(PrivacyPolicyEvent)
        }
    }

    fun sendPrivacyPolicyOnSupportScreenEvent() {
        coroutineScope.launch {
            dispatchEvent(PrivacyPolicyOnSupportScreenEvent)
        }
    }

    fun sendRate3orLessStarsEvent(feedbackString: String) {
        coroutineScope.launch {
            dispatchEvent(Rate3orLessStarsEvent(feedbackString))
        }
    }

    fun sendRate4or5StarsEvent() {
        coroutineScope.launch {
            dispatchEvent(Rate4or5StarsEvent)
        }
    }

    fun sendFaqClickEvent() {
        coroutineScope.launch {
            dispatchEvent(FaqClickEvent)
        }
    }

    fun sendAutoStartStatusEvent(status: Boolean) {
        coroutineScope.launch {
            dispatchEvent(AutoStartStatusEvent(status))
        }
    }

    fun sendInAppNotificationStatusEvent(status: Boolean) {
        coroutineScope.launch {
            dispatchEvent(InAppNotificationStatusEvent(status))
        }
    }

    fun sendPlayVideoEvent() {
        coroutineScope.launch {
            dispatchEvent(PlayVideoEvent)
        }
    }

    fun sendSendMessageClickEvent() {
        coroutineScope.launch {
            dispatchEvent(SendMessageClickEvent)
        }
    }

    fun sendTermsAndConditionsEvent() {
        coroutineScope.launch {
            dispatchEvent(TermsAndConditionsEvent)
        }
    }

    fun sendOnboardingOpenedEvent() {
        coroutineScope.launch {
            dispatchEvent(OnboardingOpenedEvent)
        }
    }

    fun sendOnboardingEndedEvent() {
        coroutineScope.launch {
            dispatchEvent(OnboardingEndedEvent)
        }
    }

    fun sendDisableVpnEvent() {
        coroutineScope.launch {
            dispatchEvent(DisableVpnEvent)
        }
    }

    fun sendSettingsScreenOpenedEvent() {
        coroutineScope.launch {
            dispatchEvent(SettingsScreenOpenedEvent)
        }
    }

    fun sendSubmitClickEvent() {
        coroutineScope.launch {
            dispatchEvent(SubmitClickEvent)
        }
    }

    fun sendDeleteAccountClickEvent() {
        coroutineScope.launch {
            dispatchEvent(DeleteAccountClickEvent)
        }
    }

    fun sendCancelSubscriptionClickEvent() {
        coroutineScope.launch {
            dispatchEvent(CancelSubscriptionClickEvent)
        }
    }

    fun sendQuickStartGuideEvent() {
        coroutineScope.launch {
            dispatchEvent(QuickStartGuideEvent)
        }
    }

    fun sendVpnConnectionErrorEvent(cause: String) {
        coroutineScope.launch {
            dispatchEvent(VpnConnectionErrorEvent(cause))
        }
    }

    fun sendDeleteNotificationClickEvent() {
        coroutineScope.launch {
            dispatchEvent(DeleteNotificationClickEvent)
        }
    }

    fun sendTroubleshootingClickEvent() {
        coroutineScope.launch {
            dispatchEvent(TroubleshootingClickEvent)
        }
    }

    fun sendReportAnIssueClickEvent() {
        coroutineScope.launch {
            dispatchEvent(ReportAnIssueClickEvent)
        }
    }

    fun sendClaimDiscountClickEvent() {
        coroutineScope.launch {
            dispatchEvent(ClaimDiscountClickEvent)
        }
    }

    fun sendVerificationFailedEvent(
        email: String,
        e: Throwable?
    ) {
        coroutineScope.launch {
            dispatchEvent(
                VerificationFailedEvent(
                    email = email,
                    failureReason = e?.message ?: "",
                )
            )
        }
    }

    fun sendWhitelistOpenedEvent() {
        coroutineScope.launch {
            dispatchEvent(WhitelistOpenedEvent)
        }
    }

    fun sendCancelRefundClickEvent() {
        coroutineScope.launch {
            dispatchEvent(CancelRefundClickEvent)
        }
    }

    fun sendEnableVpnEvent() {
        coroutineScope.launch {
            dispatchEvent(EnableVpnEvent)
        }
    }

    fun sendConfirmDeletionClickEvent() {
        coroutineScope.launch {
            dispatchEvent(ConfirmDeletionClickEvent)
        }
    }

    fun sendRedeemDiscountClickEvent() {
        coroutineScope.launch {
            dispatchEvent(RedeemDiscountClickEvent)
        }
    }

    fun sendProceedWithDeletionClickEvent() {
        coroutineScope.launch {
            dispatchEvent(ProceedWithDeletionClickEvent)
        }
    }

    /**
     * Reached from the Timber tree with whatever throwable was logged. Timber.e calls that pass no
     * throwable arrive as null and are dropped here.
     */
    private fun sendNonFatalCrashEvent(throwable: Throwable?) {
        if (throwable != null) {
            val message = throwable.message
            // Throwables with a null or empty message are never reported, even though the stack
            // trace alone could be sent.
            if (message != null && message.isNotEmpty()) {
                coroutineScope.launch {
                    // The event time comes from the world-time use case, not the device clock. The
                    // coroutine ends as soon as the subscription is made. If the time lookup
                    // fails, no crash event is sent.
                    getWorldTimeMillisUseCase.invoke()
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .subscribe({
                            dispatchEvent(
                                NonFatalCrash(
                                    crash = throwable.crashInHumanWords(),
                                    eventTimeMillis = it
                                )
                            )
                        }, { error ->
                            Timber.e(error)
                        })
                }
            }
        }
    }

    fun sendSupportScreenOpenedEvent() {
        coroutineScope.launch {
            val category: String = getCategoryFromDb()
            dispatchEvent(
                SupportScreenOpenedEvent(
                    category = category
                )
            )
        }
    }

    private suspend fun getCategoryFromDb(): String {
        // Empty when the repository has no app data. Every category-based event still fires in
        // that case.
        return appDataRepository.getAppDataSingle()?.let {
            // The premium key is appended straight after the category with no separator.
            it.category + appMetadataProvider.isPremiumUserKey()
        } ?: ""
    }

    private fun dispatchEvent(event: DefaultAnalyticsEvent) {
        // Gateways receive the same event object in list order. An exception from one gateway
        // skips the rest for that event. Inside a launched coroutine that exception goes to
        // coroutineScope's handler.
        gateways.forEach {
            it.trackEvent(event)
        }
    }
}
