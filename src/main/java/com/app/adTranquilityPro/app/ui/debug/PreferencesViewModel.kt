/*
 * Builds a one-shot text report of app state for a debug screen and publishes it through
 * debugInfo. Creating the ViewModel launches a coroutine that reads each source in a fixed order:
 * the repository's preferences, the subscription preferences, the settings, the VPN interactor and
 * the VPN gateway. For each flow it takes the current value with first(). The report is built only
 * once, in init, so the text reflects the values at construction time.
 */
package com.app.adTranquilityPro.app.ui.debug

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.adTranquilityPro.app.repository.AppDataRepository
import com.app.adTranquilityPro.notificationblocker.domain.NotificationsInteractor
import com.app.adTranquilityPro.settingsmain.domain.SettingsInteractor
import com.app.adTranquilityPro.subscriptions.domain.SubscriptionInteractor
import com.app.adTranquilityPro.vpn.domain.CurrentVpnConfigHolder
import com.app.adTranquilityPro.vpn.domain.VpnInteractor
import com.app.adTranquilityPro.vpn.gateway.VpnGateway
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.reactive.asFlow

class PreferencesViewModel(
    private val repository: AppDataRepository,
    private val subscriptionInteractor: SubscriptionInteractor,
    private val settingsInteractor: SettingsInteractor,
    private val vpnInteractor: VpnInteractor,
    private val currentVpnConfigHolder: CurrentVpnConfigHolder,
    private val vpnGateway: VpnGateway,
    private val notificationsInteractor: NotificationsInteractor
) : ViewModel() {

    /**
     * Stays empty until the init coroutine completes. It is assigned through value rather than
     * postValue, which works because viewModelScope runs on the main dispatcher.
     */
    val debugInfo = MutableLiveData<String>()

    init {
        // Runs once per instance. The full string is built before the assignment, so observers
        // receive either nothing or the complete report, never a partial one.
        viewModelScope.launch {
            debugInfo.value = buildDebugInfo()
        }
    }

    /**
     * Appends every entry to one StringBuilder as a "• name = value" line and suspends at each
     * first() call. Each section ends with a blank line, which separates the sections in the
     * output.
     */
    private suspend fun buildDebugInfo(): String {
        return StringBuilder().apply {
            // AppFileSharedPreferences
            append("----- appDataRepository -----").append("\n")
            // The stored value and the first value of the matching flow are printed side by side,
            // so any mismatch between them shows up in the report.
            repository.appFileSharedPreferences.let { appFileSharedPreferences ->
                append("• shouldBlockNotifications = ").append(appFileSharedPreferences.isBlockNotification()).append("\n")
                // first() suspends until the flow emits. If any flow here never emits, the report
                // is never finished and debugInfo keeps no value.
                append("• shouldBlockNotificationsFlow = ").append(repository.shouldBlockNotificationsFlow.first()).append("\n")
                append("• isVpnRunningFlow = ").append(repository.vpnRunningFlow.first()).append("\n")
            }

            // AppSharedPreferences
            repository.appSharedPreferences.let { appSharedPreferences ->
                append("• isBlockStatusButtonEnabled = ").append(appSharedPreferences.getBlockButtonEnabled()).append("\n")
                // This block has no header line of its own, so its entries appear under the
                // appDataRepository header together with the block above.
                append("• isBlockStatusButtonEnabledFlow = ").append(repository.ctaButtonEnabledFlow.first()).append("\n")
                // When the key is missing, the default of 720 minutes is printed, which is 12
                // hours.
                append("• subscriptionIntervalInMinutes = ").append(appSharedPreferences.preferences.getLong("PREF_DEBUG_SUBSCRIPTION_INTERVAL_MINUTES", 720L)).append("\n")
                // Prints 0 when no confirmation time has ever been stored.
                append("• lastTimeSubscriptionWasConfirmedMillis = ").append(appSharedPreferences.preferences.getLong("pref_registered_time", 0L)).append("\n")
                append("• userEmail = ").append(appSharedPreferences.getUserEmail()).append("\n")
                append("• previousUserEmail = ").append(appSharedPreferences.getPreviousUserEmail()).append("\n")
                append("• foregroundServiceWorks = ").append(appSharedPreferences.preferences.getBoolean("foreground_service_works", false)).append("\n")
                // True only when a stored version code exists and differs from the current one.
                // For example, a stored 41 with a current 42 gives true, a stored 42 gives false,
                // and a missing key (-1) gives false.
                append("• wasUpgraded = ").append(appSharedPreferences.preferences.getInt("was_upgraded", -1).run { this != -1 && this != appSharedPreferences.getAppVersionCode() }).append("\n")
                append("• notifyExcess = ").append(appSharedPreferences.preferences.getBoolean("notify_excess", false)).append("\n")
                append("• installationId = ").append(appSharedPreferences.getInstallationId()).append("\n")
                append("• serverId = ").append(appSharedPreferences.getServerId()).append("\n")
                // getString may return null, so the elvis operator turns null into an empty value.
                append("• serverCountry = ").append(appSharedPreferences.preferences.getString("server_country", "") ?: "").append("\n")
                // Prints -1 when no crash time is stored.
                append("• lastCrashTimeInMilliseconds = ").append(appSharedPreferences.preferences.getLong("pref_last_crash_time", -1)).append("\n")
                append("• notificationServiceState = ").append(repository.appFileSharedPreferences.getNotificationServiceState()).append("\n")
                append("• rateAppDialogTimestamp = ").append(appSharedPreferences.preferences.getLong("key_rate_app_dialog_timestamp", -1)).append("\n")
                append("• isUserRatedApp = ").append(appSharedPreferences.preferences.getBoolean("key_user_rated_app", false)).append("\n")
                append("• didUserRateBad = ").append(appSharedPreferences.preferences.getBoolean("key_user_bad_rating", false)).append("\n")
                append("• isInternetConnected = ").append(appSharedPreferences.isInternetConnectedPref()).append("\n")
                append("• isNotificationFilterEnabled = ").append(repository.appFileSharedPreferences.preferences.getValueOrDefault(false, "key_words_filter_enabled")).append("\n")
                append("• isBlockNotificationsOnFlow = ").append(repository.blockNotificationsOnFlow.first()).append("\n")
                append("• isVpnOnFlow = ").append(repository.vpnOnFlow.first()).append("\n")
                append("• isInternetConnectedFlow = ").append(repository.internetConnectedFlow.first()).append("\n")
                // Despite its label, this line adds the stored count to the size of the first
                // notifications list emitted. For example, a stored count of 10 plus 3 listed
                // notifications prints 13.
                append("• notificationBlockedCountFlow = ").append(repository.appSharedPreferences.getNotificationBlockedCount() + notificationsInteractor.getNotificationsFlow().first().size).append("\n")
                append("• notificationBlockedCount = ").append(appSharedPreferences.getNotificationBlockedCount()).append("\n")
                append("• isCtaEnabled = ").append(appSharedPreferences.preferences.getBoolean("is_cta_enabled", false)).append("\n")
                append("• isEmptyWhitelist = ").append(appSharedPreferences.preferences.getBoolean("is_empty_whitelist", true)).append("\n")
                append("• isNotificationPermissionGranted = ").append(appSharedPreferences.isNotificationPermissionGranted()).append("\n")
                append("• lastVpnStatus = ").append(appSharedPreferences.getLastVpnStatus()).append("\n")
                append("• lastBlockedStatus = ").append(appSharedPreferences.getLastBlockedStatus()).append("\n")
                append("• isBothVpnAndBlockerEnabling = ").append(appSharedPreferences.isBothVpnAndBlockerEnabled()).append("\n")
                // The double newline closes the whole appDataRepository section.
                append("• revenue = ").append(appSharedPreferences.getRevenue()).append("\n\n")
            }

            // SubscriptionsPreferences
            append("----- subscriptionInteractor -----").append("\n")
            // Values from the subscription preferences are printed exactly as they are read, with
            // no masking.
            subscriptionInteractor.subscriptionsPreferences.let { subscriptionsPreferences ->
                append("• token = ").append(subscriptionsPreferences.getKeyToken()).append("\n")
                append("• oldToken = ").append(subscriptionsPreferences.getKeyTokenOld()).append("\n")
                append("• androidSub = ").append(subscriptionsPreferences.androidSub).append("\n")
                append("• stripeSub = ").append(subscriptionsPreferences.stripeSub).append("\n")
                append("• paddleSub = ").append(subscriptionsPreferences.paddleSub).append("\n")
                append("• refundPlanCode = ").append(subscriptionsPreferences.refundPlanCode).append("\n")
                // As with the server country, a null value is printed as empty.
                append("• latestSku = ").append(subscriptionsPreferences.preferences.getString("latest_sku", "") ?: "").append("\n")
                append("• plansAreEmpty = ").append(subscriptionsPreferences.isEmptyPlans).append("\n")
                append("• stripePlansAreEmpty = ").append(subscriptionsPreferences.isStripeEmptyPlans).append("\n")
                append("• paddlePlansAreEmpty = ").append(subscriptionsPreferences.isPaddleEmptyPlans).append("\n")
                append("• googlePlansAreEmpty = ").append(subscriptionsPreferences.isGoogleEmptyPlans).append("\n")
                append("• isUserSubscriptionActive = ").append(subscriptionsPreferences.isUserSubscriptionActive).append("\n")
                append("• spamPlanInfo = ").append(subscriptionsPreferences.getSpamPlanInfo()).append("\n")
                append("• privacyPlanInfo = ").append(subscriptionsPreferences.getPrivacyPlanInfo()).append("\n")
                append("• planIsGooglePro = ").append(subscriptionsPreferences.isGoogleProPlan).append("\n")
                append("• planIsPaddlePro = ").append(subscriptionsPreferences.isPaddleProPlan).append("\n")
                append("• markedForCancellation = ").append(subscriptionsPreferences.isMarkedForCancellation).append("\n")
                append("• appsFlyerCUID = ").append(subscriptionsPreferences.appsFlyerCustomerId).append("\n\n")
            }

            // Each setting is printed twice: once from the stored preference and once as the first
            // value of its flow.
            append("----- settingsInteractor -----").append("\n")
            append("• isVpnEnabled = ").append(settingsInteractor.preferences.isVpnEnabled()).append("\n")
            append("• isVpnEnabledFlow = ").append(settingsInteractor.vpnFlow.first()).append("\n")
            append("• isNotificationBlockerEnabled = ").append(settingsInteractor.preferences.isPushBlockerEnabled()).append("\n")
            append("• isNotificationBlockerEnabledFlow = ").append(settingsInteractor.pushBlockerFlow.first()).append("\n\n")

            append("----- vpnInteractor -----").append("\n")
            // asFlow adapts the Reactive Streams publisher returned by observeSelectedSrv(), and
            // first() prints its first emitted item.
            append("• listenToLastVpnStatus() = ").append(vpnInteractor.observeSelectedSrv().asFlow().first()).append("\n\n")

            append("----- vpnGateway -----").append("\n")
            // The labels do not match the calls: the second line reports isStarting() under the
            // isLastVpnStateIsActive() name.
            append("• isVpnActive = ").append(vpnGateway.isRunning()).append("\n")
            append("• isLastVpnStateIsActive() = ").append(vpnGateway.isStarting()).append("\n")
            // The profile line is added only when the privacy plan is active. Any exception thrown
            // by the plan lookup, the config holder or hasProfile is swallowed here, so the rest
            // of the report is still published and simply lacks this line.
            try {
                if (subscriptionInteractor.subscriptionsPreferences.getPrivacyPlanInfo().isActive()) {
                    // The current config's country code selects which profile hasProfile checks.
                    append("• isProfileConnected() = ").append(vpnGateway.hasProfile(currentVpnConfigHolder.getCurrentConfigInfo().countryCode)).append("\n")
                }
            } catch (e: Exception) {
            }
        }.toString()
    }
}
