/*
 * Builds DefaultAnalyticsEvent values for retention, support, account and VPN actions, each with a
 * fixed event name, a timestamp, a version name and code, and a null last argument. Some builders
 * take the email as a parameter and some pass an empty string. The userEvent builders instead read
 * the email from AppDataRepository each time they are called. The repository and
 * SettingsPreferences are fetched from Koin lazily on first use, so building the object itself
 * needs no container.
 */
package com.app.adTranquilityPro.analytics.domain

import com.app.adTranquilityPro.app.repository.AppDataRepository
import com.app.adTranquilityPro.settingsmain.db.SettingsPreferences
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * As a Kotlin object, the lazies and prefix are process-wide state shared by every caller.
 */
object AnalyticsEventFactory : KoinComponent {
    /** The id of the current VPN connection attempt, sent as connectionId. */
    var prefix: String = ""

    /**
     * Resolved on the first repository read, so Koin must be started by then.
     */
    private val repositoryLazy = lazy {
        // Kotlin's default lazy is synchronized, so concurrent first reads resolve the repository
        // only once.
        get<AppDataRepository>()
    }

    /**
     * The getter goes through the lazy, so every caller shares the single resolved instance.
     */
    val repository: AppDataRepository
        get() = repositoryLazy.value

    /**
     * Resolved on the first read of settingsPreferences, so Koin must already be started at that
     * point.
     */
    private val settingsPreferencesLazy = lazy {
        get<SettingsPreferences>()
    }

    /** The stored feature switches, as the settings screen last wrote them. */
    val settingsPreferences: SettingsPreferences
        get() = settingsPreferencesLazy.value

    /**
     * The retain builders use the email they are given and never touch the repository, so calling
     * them triggers no Koin lookup.
     */
    fun retainScreenOpened(timestamp: Long, email: String, versionName: String, versionCode: Long) =
        DefaultAnalyticsEvent("retain_screen_opened", email, timestamp, versionName, versionCode, null)

    fun retain699CtaClicked(timestamp: Long, email: String, versionName: String, versionCode: Long) =
        DefaultAnalyticsEvent("retain_699_cta_clicked", email, timestamp, versionName, versionCode, null)

    fun retain1499CtaClicked(timestamp: Long, email: String, versionName: String, versionCode: Long) =
        DefaultAnalyticsEvent("retain_1499_cta_clicked", email, timestamp, versionName, versionCode, null)

    fun retainViaDeeplinkScreenOpened(timestamp: Long, email: String, versionName: String, versionCode: Long) =
        DefaultAnalyticsEvent("retain_via_deeplink_screen_opened", email, timestamp, versionName, versionCode, null)

    fun retain1499PushClicked(timestamp: Long, email: String, versionName: String, versionCode: Long) =
        DefaultAnalyticsEvent("retain_1499_push_clicked", email, timestamp, versionName, versionCode, null)

    // These three carry no email.
    fun remindMeLaterClicked(timestamp: Long, versionName: String, versionCode: Long) =
        DefaultAnalyticsEvent("remind_me_later_clicked", "", timestamp, versionName, versionCode, null)

    fun reportAnIssueClicked(timestamp: Long, versionName: String, versionCode: Long) =
        DefaultAnalyticsEvent("report_an_issue_clicked", "", timestamp, versionName, versionCode, null)

    fun redeemDiscountClicked(timestamp: Long, versionName: String, versionCode: Long) =
        DefaultAnalyticsEvent("redeem_discount_clicked", "", timestamp, versionName, versionCode, null)

    // The builders below carry the stored user email.

    fun createClaimDiscountEvent(generationTimestamp: Long, versionName: String, appBuild: Long) =
        userEvent("claim_discount", generationTimestamp, versionName, appBuild)

    fun createConfirmDeletionEvent(generationTimestamp: Long, versionName: String, appBuild: Long) =
        userEvent("confirm_deletion", generationTimestamp, versionName, appBuild)

    fun createContactUsEvent(generationTimestamp: Long, versionName: String, appBuild: Long) =
        userEvent("contact_us", generationTimestamp, versionName, appBuild)

    fun createDeleteMyAccountEvent(generationTimestamp: Long, versionName: String, appBuild: Long) =
        userEvent("delete_my_account", generationTimestamp, versionName, appBuild)

    fun createDeleteNotificationEvent(generationTimestamp: Long, versionName: String, appBuild: Long) =
        userEvent("delete_notification", generationTimestamp, versionName, appBuild)

    fun createFaqClickEvent(generationTimestamp: Long, versionName: String, appBuild: Long) =
        userEvent("faq", generationTimestamp, versionName, appBuild)

    fun createLockedFeatureClickEvent(generationTimestamp: Long, versionName: String, appBuild: Long) =
        userEvent("locked_feature_click", generationTimestamp, versionName, appBuild)

    /**
     * When enabled is true the event is named enable_vpn, and when it is false it is
     * disabled_vpn's counterpart disable_vpn; everything else goes through userEvent.
     */
    fun createVpnToggledEvent(generationTimestamp: Long, versionName: String, appBuild: Long, enabled: Boolean) =
        userEvent(if (enabled) "enable_vpn" else "disable_vpn", generationTimestamp, versionName, appBuild)

    /**
     * Calls repository.getEmail() on every build, so the first call triggers the Koin lookup and
     * each event carries whatever getEmail returns at that moment.
     */
    private fun userEvent(name: String, timestamp: Long, versionName: String, versionCode: Long) =
        DefaultAnalyticsEvent(name, repository.getEmail(), timestamp, versionName, versionCode, null)
}
