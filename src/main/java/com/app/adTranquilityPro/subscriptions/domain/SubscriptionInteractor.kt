/*
 * Keeps the user's subscription state in sync with the backend and the three billing sources
 * (Google, Paddle, Stripe), and switches the app's VPN and push-blocker features to match.
 * hasActiveSubscription fetches an auth token, loads the account's subscriptions and calls
 * calculateDifference, which compares the fetched plans with the stored ones.
 * handleSubscriptionsResponse then stores the new plans and acts on each plan that changed.
 * checkAllActivePlans queries the three stores at the same time and records per-store plan data in
 * SubscriptionsPreferences, which every method here reads and writes. Many of the follow-up writes
 * run as coroutines launched on a MainScope and are not awaited by the caller.
 */
package com.app.adTranquilityPro.subscriptions.domain

import android.content.Intent

import com.app.adTranquilityPro.app.domain.FeaturesInteractor
import com.app.adTranquilityPro.app.extensions.result.fromException
import com.app.adTranquilityPro.app.repository.AppDataRepository
import com.app.adTranquilityPro.auth.domain.GetAuthTokenUseCase
import com.app.adTranquilityPro.billing.domain.AppBillingClient
import com.app.adTranquilityPro.common.PermissionChecker
import com.app.adTranquilityPro.settingsmain.domain.SettingsInteractor
import com.app.adTranquilityPro.subscriptions.api.response.SubscriptionDiffStatus
import com.app.adTranquilityPro.subscriptions.api.response.SubscriptionPlanList
import com.app.adTranquilityPro.subscriptions.api.response.SubscriptionPlansResponse
import com.app.adTranquilityPro.subscriptions.api.response.SubscriptionsDifference
import com.app.adTranquilityPro.subscriptions.db.SubscriptionsPreferences
import com.app.adTranquilityPro.subscriptions.repository.PeriodicSubscriptionCheckingGateway
import com.app.adTranquilityPro.subscriptions.repository.SubscriptionRepository
import com.app.adTranquilityPro.vpn.domain.VpnInteractor
import com.app.adTranquilityPro.vpn.service.ExceededConnectService
import com.app.adTranquilityPro.vpn.service.ExceededConnectServiceStarter
import com.appsflyer.AppsFlyerLib
import com.google.gson.Gson
import io.reactivex.rxjava3.core.Single

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx3.rxSingle
import kotlinx.coroutines.withContext

import timber.log.Timber

/**
 * Both the periodic-check interval in the companion object and the preference store are shared
 * with other instances and code, so any instance can change what another one reads.
 */
class SubscriptionInteractor(
    private val subscriptionRepository: SubscriptionRepository,
    val appDataRepository: AppDataRepository,
    val subscriptionsPreferences: SubscriptionsPreferences,
    private val vpnInteractor: VpnInteractor,
    private val settingsInteractor: SettingsInteractor,
    private val periodicSubscriptionCheckingGateway: PeriodicSubscriptionCheckingGateway,
    private val getAuthTokenUseCase: GetAuthTokenUseCase,
    private val featuresInteractor: FeaturesInteractor,
    private val permissionChecker: PermissionChecker,
    private val exceededConnectServiceStarter: ExceededConnectServiceStarter,
    private val appsFlyerLib: AppsFlyerLib,
) {
    /**
     * Jobs launched here without a dispatcher run on the main thread. The blocking preference and
     * settings updates are sent to Dispatchers.IO explicitly.
     */
    private val scope = MainScope()

    /** Set once a plan turns active in a response handled by this instance. */
    private var activatedInSession = false

    init {
        // Every new instance overwrites the shared interval with the persisted value. This way
        // schedulePlanChecks uses the interval last saved through updateIntervalCheckingMinutes
        // rather than the 720-minute default.
        debugIntervalMinutes = appDataRepository.getSubscCheckInterval()
    }

    val androidSub: String
        get() = subscriptionsPreferences.androidSub

    val stripeSub: String
        get() = subscriptionsPreferences.stripeSub

    val paddleSub: String
        get() = subscriptionsPreferences.paddleSub

    /**
     * This and the setters below write to preferences only when the value differs, so repeated
     * checks that return the same state cause no writes.
     */
    private fun setAndroidSub(androidSub: String) {
        if (androidSub != subscriptionsPreferences.androidSub) {
            subscriptionsPreferences.androidSub = androidSub
        }
    }

    private fun setPaddleSub(paddleSub: String) {
        if (paddleSub != subscriptionsPreferences.paddleSub) {
            subscriptionsPreferences.paddleSub = paddleSub
        }
    }

    private fun setStripeSub(stripeSub: String) {
        if (stripeSub != subscriptionsPreferences.stripeSub) {
            subscriptionsPreferences.stripeSub = stripeSub
        }
    }

    fun setMarkedForCancellation(isMarked: Boolean) {
        if (isMarked != subscriptionsPreferences.isMarkedForCancellation) {
            subscriptionsPreferences.isMarkedForCancellation = isMarked
        }
    }

    /**
     * Pure delegation. The rule for which plan ids count as "for check" lives in
     * SubscriptionsPreferences.
     */
    fun isPlanForCheck(planId: String): Boolean{
        return subscriptionsPreferences.isPlanForCheck(planId)
    }

    fun setGoogleEmptyPlans(isEmpty: Boolean) {
        if (isEmpty != subscriptionsPreferences.isGoogleEmptyPlans) {
            subscriptionsPreferences.isGoogleEmptyPlans = isEmpty
        }
    }

    private fun setEmptyPlans(isEmpty: Boolean) {
        if (isEmpty != subscriptionsPreferences.isEmptyPlans) {
            subscriptionsPreferences.isEmptyPlans = isEmpty
        }
    }

    private fun setToken(token: String) {
        if (token != subscriptionsPreferences.keyToken) {
            subscriptionsPreferences.keyToken = token
        }
    }

    private fun setUserSubscriptionActive(isActive: Boolean) {
        if (isActive != subscriptionsPreferences.isUserSubscriptionActive) {
            subscriptionsPreferences.isUserSubscriptionActive = isActive
        }
    }

    private fun setPrivacyPlanInfo(planInfo: SubscriptionStatus) {
        if (planInfo != subscriptionsPreferences.privacyPlanInfo) {
            subscriptionsPreferences.privacyPlanInfo = planInfo
        }
    }

    private fun setSpamPlanInfo(planInfo: SubscriptionStatus) {
        if (planInfo != subscriptionsPreferences.spamPlanInfo) {
            subscriptionsPreferences.spamPlanInfo = planInfo
        }
    }

    /**
     * After a cancel request: the plans of every store are asked again, then onSubmit runs; when
     * that check throws, onCancel runs instead.
     */
    suspend fun updateSubscriptions(inApp: Boolean, onCancel: suspend () -> Unit, onSubmit: suspend () -> Unit) {
        val checked = runCatching { checkAllActivePlans() }
        if (checked.isSuccess) onSubmit() else onCancel()
    }

    // A cancelled plan keeps its access until its period ends: it is only marked for cancellation.
    fun changeMobileSubscriptionStatus() = setMarkedForCancellation(true)

    fun changeStripeSubscriptionStatus() = setMarkedForCancellation(true)

    fun changePaddleSubscriptionResponse(isCanceled: Boolean) = setMarkedForCancellation(true)

    /** The cancelled plan is kept as the refund plan code, which the screens after it read. */
    fun addCanceledPlanAsFuture(planId: String) = setRefundPlanCode(planId)

    /**
     * This is public so screens can set the refund plan code directly, not only through
     * addCanceledPlanAsFuture.
     */
    fun setRefundPlanCode(planCode: String) {
        if (planCode != subscriptionsPreferences.refundPlanCode) {
            subscriptionsPreferences.refundPlanCode = planCode
        }
    }

    val privacyPlanInfo: SubscriptionStatus
        get() = subscriptionsPreferences.privacyPlanInfo

    val spamPlanInfo: SubscriptionStatus
        get() = subscriptionsPreferences.spamPlanInfo

    /**
     * The shared debugIntervalMinutes is read when this runs, so a new interval must be stored
     * before this is called again, as updateIntervalCheckingMinutes does.
     */
    fun schedulePlanChecks() {
        val checkSubscriptionsPlanner = periodicSubscriptionCheckingGateway.checkingSubscriptionsPlanner
        checkSubscriptionsPlanner.scheduleCheckPlan(debugIntervalMinutes)
        Timber.d("CheckSubscriptionPeriodicReceiver.start! Interval = $debugIntervalMinutes min")
    }

    /**
     * This must run before handleSubscriptionsResponse stores the fetched plans. Otherwise the
     * stored and fetched states would already be equal and no plan would show a change.
     */
    internal fun calculateDifference(subscriptions: Subscriptions): SubscriptionsDifference {
        // For the account part, the stored active flag is the "before" value and the validity of
        // the response is the "after" value. For example, a stored true with an invalid response
        // gives a status going from true to false.
        val account = if (subscriptions.hasInvalidSubscription) {
            SubscriptionDiffStatus.fromValues(subscriptionsPreferences.isUserSubscriptionActive, false)
        } else {
            SubscriptionDiffStatus.fromValues(subscriptionsPreferences.isUserSubscriptionActive, true)
        }
        // Each plan is compared as stored-active versus fetched-active. For example, a stored
        // cancelled privacy plan against a fetched active one gives a status that has changed and
        // is now active.
        val privacyPlan =
            SubscriptionDiffStatus.fromValues(subscriptionsPreferences.privacyPlanInfo.isActive(), subscriptions.privacySubscription.isActive())
        val spamPlan =
            SubscriptionDiffStatus.fromValues(subscriptionsPreferences.spamPlanInfo.isActive(), subscriptions.spamSubscription.isActive())
        // The last value is true when either fetched plan is paused, even if the other plan is
        // active.
        return SubscriptionsDifference(
            account,
            privacyPlan,
            spamPlan,
            subscriptions.hasInvalidSubscription.not(),
            subscriptions.spamSubscription.isPaused() || subscriptions.privacySubscription.isPaused(),
        )
    }

    /**
     * With no stored email, only the plan callback runs and no network check is made. When not
     * verifying, plans are checked before the fetch and again after an active result.
     */
    suspend fun checkSubscription(
        isVerifyingNow: Boolean = false,
        isOnBoarding: Boolean = false,
        getSharedPlans: () -> Unit,
        getPlans: () -> Unit,
    ) {
        // The stored email is the account key for the backend lookup. An empty email means no
        // signed-in account.
        val userId = appDataRepository.getEmail()

        if (userId.isEmpty()) {
            getPlans()
            return
        }
        if (!isVerifyingNow) {
            // With isVerifyingNow set, both calls to checkAllActivePlans are skipped, so a
            // verification makes only the account check.
            checkAllActivePlans()
        }

        // On success, handleSubscriptionsResponse has already stored the plans and run its
        // callbacks before the branches below run.
        val subscriptions = hasActiveSubscription(userId, isOnBoarding, getPlans, getSharedPlans)
        subscriptions.onFailure {
            Timber.e("checkSubscription: $it")
        }.onSuccess { difference ->
            if (!difference.hasActiveSubscription) {
                Timber.d("subscription non-active for $userId")
                // A non-active result signs the user out locally: the flag and email are cleared,
                // TV auto-connect is turned off, the VPN is disconnected and every store is marked
                // as having no plans.
                setUserSubscriptionActive(false)

                // The email is kept as the previous email before the current one is cleared.
                appDataRepository.saveEmail(userId)
                appDataRepository.setEmail("")
                featuresInteractor.enableAutoConnectTV(false)
                vpnInteractor.disconnect()
                setGoogleEmptyPlans(true)
                // The Paddle flag is written directly with its own change check, because this
                // class has no setter for it.
                if (!subscriptionsPreferences.isPaddleEmptyPlans) {
                    subscriptionsPreferences.isPaddleEmptyPlans = true
                }
                setEmptyPlans(true)
            } else {
                Timber.d("subscription active for $userId")

                // An active result refreshes the registered time, which hasActiveSubscription has
                // just set as well.
                appDataRepository.setRegisteredTime(System.currentTimeMillis())
                // TV auto-connect is turned on only when all three conditions hold: the stored
                // spam plan is active, the CTA preference is enabled, and isInternetConnectedPref
                // is false.
                if (subscriptionsPreferences.spamPlanInfo.isActive() &&
                    appDataRepository.appSharedPreferences.isCtaEnabled && !appDataRepository.appSharedPreferences.isInternetConnectedPref()) {
                    featuresInteractor.enableAutoConnectTV(true)
                }

                if (!isVerifyingNow) {
                    checkAllActivePlans()
                }
            }
        }
    }

    /**
     * Both callbacks run synchronously on the caller's thread. getPlans runs exactly once on each
     * path, either in the invalid-subscription branch or at the end.
     */
    internal fun handleSubscriptionsResponse(
        subscriptions: Subscriptions,
        difference: SubscriptionsDifference,
        isFailureResult: Boolean,
        getPlans: () -> Unit,
        getSharedPlans: () -> Unit,
    ) {
        Timber.tag(this::class.java.simpleName).e("handleSubscriptionsResponse")
        Timber.Forest.tag(this::class.java.simpleName).e("isFailureResult = %s", isFailureResult)

        // The new plan infos are stored before anything else. disabledSubscription and
        // disabledFeatures, launched below, may later overwrite them with Cancelled.
        val privacyPlan = subscriptions.privacySubscription
        setPrivacyPlanInfo(privacyPlan)
        val spamPlan = subscriptions.spamSubscription
        setSpamPlanInfo(spamPlan)

        // The customer id is stored only when it changed, but it is passed to AppsFlyer on every
        // response.
        subscriptions.appsFlyerCUID.let { cuid ->
            if (cuid != subscriptionsPreferences.appsFlyerCustomerId) {
                subscriptionsPreferences.appsFlyerCustomerId = cuid
            }
            appsFlyerLib.setCustomerUserId(cuid)
        }

        // An invalid subscription clears the token, resets every feature in the background, stops
        // periodic checks and returns early. The change handling and the isFailureResult handling
        // below are then skipped.
        if (subscriptions.hasInvalidSubscription) {
            setToken("")
            setUserSubscriptionActive(false)

            scope.launch(Dispatchers.IO) {
                disabledSubscription()
            }

            periodicSubscriptionCheckingGateway.checkingSubscriptionsPlanner.disablePlanCheck()
            getPlans()
            return
        } else {
            setUserSubscriptionActive(true)
        }

        Timber.Forest.tag(this::class.java.simpleName).e("privacyPlanInfo = %s", privacyPlan.isActive())
        Timber.Forest.tag(this::class.java.simpleName).e("spamPlanInfo = %s", spamPlan.isActive())
        Timber.Forest.tag(this::class.java.simpleName).e("privacyPlan.hasChanged = %s", difference.privacyPlan.hasChanged)
        Timber.Forest.tag(this::class.java.simpleName).e("spamPlan.hasChanged = %s", difference.spamPlan.hasChanged)

        // Features are turned off only when both plans share the same paused or cancelled state.
        // One paused plan and one cancelled plan fall through to the per-plan handling below.
        if ((spamPlan.isPaused() && privacyPlan.isPaused()) ||
            (spamPlan.isCancelled() && privacyPlan.isCancelled())) {
            scope.launch(Dispatchers.IO) {
                disabledFeatures(false, false)
            }

        } else {
            // VPN permission is read once, so both getSharedPlans decisions below use the same
            // answer.
            val isPermissionAccepted = permissionChecker.hasVpnPermission()
            val spamUpdated = difference.spamPlan
            val privacyUpdated = difference.privacyPlan
            // Any plan whose new state is active sets the session flag, even if it was already
            // active before.
            if (privacyUpdated.toBoolean() || spamUpdated.toBoolean()) {
                activatedInSession = true
            }
            // Any change triggers a fresh store check that is not awaited, so its preference
            // writes may land after this method returns.
            if (privacyUpdated.hasChanged || spamUpdated.hasChanged) {
                scope.launch(Dispatchers.IO) {
                    checkAllActivePlans()
                }
            }
            // When both plans have just become active, the last VPN and blocked statuses and
            // notification permission are set to true. If VPN permission is missing,
            // getSharedPlans runs here, and it runs again at the spam-plan check below.
            if (privacyUpdated.hasChanged && spamUpdated.hasChanged &&
                privacyUpdated.toBoolean() && spamUpdated.toBoolean()) {
                appDataRepository.setLastVpnStatus(true)
                appDataRepository.setLastBlockedStatus(true)
                appDataRepository.setNotificationPermissionGranted(true)

                if (!isPermissionAccepted) {
                    getSharedPlans()
                }
            }
            // The privacy plan drives the push blocker. Losing it also stops the VPN gateway and
            // clears the VPN and notification flags.
            if (privacyUpdated.hasChanged) {
                scope.launch(Dispatchers.IO) {
                    settingsInteractor.setPushBlockerEnabled(privacyUpdated.toBoolean())
                }
                // exceededJob is non-null only when the privacy plan was lost and is in the
                // exceeded state. In that case the exceeded-connection service is started on the
                // main scope.
                val exceededJob = if (privacyUpdated.toBoolean().not()) {
                    vpnInteractor.gateway.stop()
                    appDataRepository.setLastVpnStatus(false)
                    appDataRepository.setNotificationPermissionGranted(false)

                    if (privacyPlan.isExceeded()) {
                        scope.launch {
                            exceededConnectServiceStarter.start()
                        }
                    } else {
                        null
                    }
                } else {
                    null
                }

                // The exceeded-connection service keeps running only for a lost plan with exceeded usage
                if (exceededJob == null) {
                    // Any Exception from stopService is caught, so trying to stop a service that
                    // is not running does not abort this handler.
                    try {
                        exceededConnectServiceStarter.context.stopService(Intent(exceededConnectServiceStarter.context, ExceededConnectService::class.java))
                    } catch (e: java.lang.Exception) {
                        println("Service is not started")
                    }

                    // The recheck is launched on the main scope, but checkAllActivePlans switches
                    // to Dispatchers.IO itself.
                    scope.launch {
                        checkAllActivePlans()
                    }
                }
            }
            // The spam plan drives the VPN setting and the last blocked status.
            if (spamUpdated.hasChanged) {
                scope.launch(Dispatchers.IO) {
                    settingsInteractor.setVpnEnabled(spamUpdated.toBoolean())
                }
                // Newly gained spam access without VPN permission sends the user to the
                // shared-plans flow.
                if (!isPermissionAccepted && spamUpdated.toBoolean()) {
                    getSharedPlans()
                }

                if (spamUpdated.toBoolean().not()) {
                    appDataRepository.setLastBlockedStatus(false)
                    appDataRepository.setNotificationPermissionGranted(false)
                } else {
                    // This branch runs only when the spam plan became active, so the call is
                    // always setLastBlockedStatus(true).
                    appDataRepository.setLastBlockedStatus(spamUpdated.toBoolean())
                }
            }
        }

        // The hasActiveSubscription path here always passes false, so this block runs only for
        // callers that pass true. It turns off the features of whichever fetched plan is not
        // active.
        if (isFailureResult) {
            scope.launch(Dispatchers.IO) {
                disabledFeatures(
                    subscriptions.privacySubscription.isActive(),
                    subscriptions.spamSubscription.isActive(),
                )
            }
        }
        getPlans()
    }

    /**
     * The token is fetched with the installation id before the subscription request. When the
     * token fetch fails, that failure is returned unchanged and nothing is stored.
     */
    suspend fun hasActiveSubscription(
        email: String,
        isOnBoarding: Boolean = false,
        getPlans: () -> Unit,
        getSharedPlans: () -> Unit = {},
    ): Result<SubscriptionsDifference> {
        val tokenResponse = getAuthTokenUseCase.fetchToken("android_id", appDataRepository.appSharedPreferences.getInstallationId())
        val difference: Result<SubscriptionsDifference> = tokenResponse.fold(
            onSuccess = { token ->
                try {
                    Timber.tag(this::class.java.simpleName).e("hasActiveSubscription")
                    // The token is stored before the request, so a successful token is kept even
                    // if the subscription fetch fails.
                    setToken(token)
                    val fetchedSubscriptions = subscriptionRepository.getSubscriptions(email, isOnBoarding)

                    Timber.tag("GG").d("subscriptions = $fetchedSubscriptions")
                    // The transform runs only for a successful fetch. A failed fetch passes
                    // through as the failure result.
                    fetchedSubscriptions.map { response ->
                        Timber.tag(this::class.java.simpleName)
                            .e("response spamSubscription = %s", response.spamSubscription.isActive())
                        Timber.tag(this::class.java.simpleName)
                            .e("response privacySubscription = %s", response.privacySubscription.isActive())
                        // The checked email is stored as the user's email on every successful
                        // fetch.
                        appDataRepository.setEmail(email)
                        appDataRepository.setRegisteredTime(System.currentTimeMillis())
                        // The difference is computed before handleSubscriptionsResponse stores the
                        // new plans. Swapping these two lines would make every hasChanged false.
                        val difference = calculateDifference(response)

                        handleSubscriptionsResponse(response, difference, false, getPlans, getSharedPlans)
                        difference
                    }
                } catch (e: Exception) {
                    // Exceptions thrown inside the map transform, including from
                    // handleSubscriptionsResponse, end up here because Result.map does not catch
                    // them.
                    Result.fromException(e)
                }
            },
            onFailure = { Result.failure(it) },
        )

        // A failure holding an Exception is returned as a new failure with that same exception. A
        // non-Exception throwable is rethrown to the caller.
        return try {
            difference.getOrThrow()
            difference
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    companion object {
        /**
         * 12 * 60 is 720 minutes, a 12-hour default. It is shared by all instances and replaced in
         * init and by updateIntervalCheckingMinutes.
         */
        var debugIntervalMinutes: Long = 12 * 60
    }

    /**
     * This is the only store check that is public, so callers can refresh the Google plans alone.
     */
    suspend fun checkActiveGooglePlans() {
        checkPlans().onSuccess { info ->
            val hasSubs = info.subscriptions.isNotEmpty()
            // isEverBought counts subscriptions in any status. A single expired subscription makes
            // it true.
            if (hasSubs != subscriptionsPreferences.isEverBought) {
                subscriptionsPreferences.isEverBought = hasSubs
            }

            val trialing = info.subscriptions.any { it.status == "trialing" }
            if (trialing != subscriptionsPreferences.isTrialing) {
                subscriptionsPreferences.isTrialing = trialing
            }

            // Google counts only "active" and "trialing" as having access. The Stripe and Paddle
            // checks also accept "trial" and "past_due".
            setGoogleEmptyPlans(info.subscriptions.none { it.status == "active" || it.status == "trialing" })

            // This flag is read back right after being written. The else branch therefore runs
            // only when at least one active or trialing subscription exists, which is why
            // sorted[0] below has an element.
            if (subscriptionsPreferences.isGoogleEmptyPlans) {
                subscriptionsPreferences.setPlanId("")
                if (subscriptionsPreferences.isSpamPlanCancelled() ||
                    subscriptionsPreferences.isPrivacyPlanCancelled()) {
                    // The plan group is reset to 0 only when a stored spam or privacy plan is
                    // cancelled.
                    subscriptionsPreferences.planGroup = 0
                }

                if (subscriptionsPreferences.isGoogleProPlan) {
                    subscriptionsPreferences.isGoogleProPlan = false
                }
                setAndroidSub("")
            } else {
                setEmptyPlans(false)

                val sorted =
                    info.subscriptions.filter { it.status == "active" || it.status == "trialing" }
                        .sortedBy { it.createdAt }

                // After sorting by createdAt in ascending order, sorted[0] is the oldest
                // qualifying subscription. It is the one serialized into androidSub.
                val sub = sorted[0]
                // The pro flag is set when any qualifying plan id contains "2024.pro" or
                // "2025.pro", not only the oldest one. The Google sub id is stored only for pro
                // plans.
                val isProPlan = sorted.any { it.planId?.contains("2024.pro") == true || it.planId?.contains("2025.pro") == true }
                if (isProPlan != subscriptionsPreferences.isGoogleProPlan) {
                    subscriptionsPreferences.isGoogleProPlan = isProPlan
                }
                if (subscriptionsPreferences.isGoogleProPlan) {
                    val id = sub.sub_id.toString()
                    if (id != subscriptionsPreferences.googleSubId) {
                        subscriptionsPreferences.googleSubId = id
                    }
                }

                setAndroidSub(Gson().toJson(sub))

                if (AppBillingClient.isRetainSku(sub.planId)) {
                    subscriptionsPreferences.isEmptyPlans
                }
            }

            // Subscriptions are walked from oldest to newest, so the last active one decides the
            // stored plan id, timestamp and group. For example, an older active "ps" plan followed
            // by a newer active "ss" plan leaves planGroup at 3.
            if (hasSubs) {
                info.subscriptions.sortedBy { it.createdAt }.forEach { subscription ->
                    val planId = subscription.planId ?: return@forEach
                    val hasAccess = subscription.status == "active" || subscription.status == "trialing"
                    subscriptionsPreferences.setPlanStatus(planId, hasAccess)
                    val id = subscription.planInfo?.basePlanId ?: ""
                    subscriptionsPreferences.setPlanChecked(id)
                    if (subscription.status == "active" || subscription.status == "trialing") {
                        // The timestamp is stored in seconds, since milliseconds are divided by
                        // 1000.
                        subscriptionsPreferences.planTimestamp = System.currentTimeMillis() / 1000
                        subscriptionsPreferences.setPlanId(id)
                        // "ss-ps" is tested first because it also contains "ps" and "ss". A plan
                        // id that matches none of the three leaves the previous group in place.
                        if (planId.contains("ss-ps")) {
                            subscriptionsPreferences.planGroup = 1
                        } else if (planId.contains("ps")) {
                            subscriptionsPreferences.planGroup = 2
                        } else if (planId.contains("ss")) {
                            subscriptionsPreferences.planGroup = 3
                        }
                    }
                }
            } else {
                Timber.d("subscription status ${info.status}")
            }
        }.onFailure { e ->
            Timber.e("checkActivePlans: $e")
        }
    }

    /**
     * When the list is empty, only a log line is written. The empty flag below then becomes true
     * and the stored Stripe sub is cleared.
     */
    private suspend fun checkActiveStripePlans() {
        checkStripe().onSuccess { info ->
            if (info.subscriptions.isEmpty()) {
                Timber.d("subscription status ${info.status}")
            }

            val isEmpty = info.subscriptions.none { it.status == "active" || it.status == "trialing" || it.status == "trial" || it.status == "past_due"}
            if (isEmpty != subscriptionsPreferences.isStripeEmptyPlans) {
                subscriptionsPreferences.isStripeEmptyPlans = isEmpty
            }
            if (subscriptionsPreferences.isStripeEmptyPlans) {
                setStripeSub("")
            } else {
                setEmptyPlans(false)

                val sorted =
                    info.subscriptions.filter { it.status == "active" || it.status == "trialing" || it.status == "trial" || it.status == "past_due"}
                        .sortedBy { it.createdAt }

                // The non-empty branch runs only when at least one subscription has a qualifying
                // status, so sorted[0], the oldest of them, exists.
                val sub = sorted[0]

                setStripeSub(Gson().toJson(sub))

            }
        }.onFailure { e ->
            Timber.e("checkActiveStripePlans: $e")
        }
    }

    /**
     * revokeToken receives the stored Paddle subscription JSON when Paddle has no qualifying plans
     * and the plan is marked for cancellation.
     */
    private suspend fun checkActivePaddlePlans(revokeToken: (String) -> Unit) {
        checkPaddle().onSuccess { info ->
            if (info.subscriptions.isEmpty()) {
                Timber.d("subscription status ${info.status}")
            }

            val isEmpty = info.subscriptions.none { it.status == "active" || it.status == "trialing" || it.status == "trial" || it.status == "past_due"}
            if (isEmpty != subscriptionsPreferences.isPaddleEmptyPlans) {
                subscriptionsPreferences.isPaddleEmptyPlans = isEmpty
            }

            if (subscriptionsPreferences.isPaddleEmptyPlans.not()) {
                setEmptyPlans(false)

                val sorted =
                    info.subscriptions.filter { it.status == "active" || it.status == "trialing" || it.status == "trial" || it.status == "past_due"}
                        .sortedBy { it.createdAt }
                // Unlike Google and Stripe, Paddle stores every qualifying subscription, oldest
                // first, wrapped in a SubscriptionPlanList.
                setPaddleSub(Gson().toJson(SubscriptionPlanList(sorted)))
                // The pro flag checks every returned subscription, whatever its status, for the
                // "SS/PS" plan code.
                val isProPlan = info.subscriptions.any { it.product.planCodes?.contains("SS/PS") == true }
                if (isProPlan != subscriptionsPreferences.isPaddleProPlan) {
                    subscriptionsPreferences.isPaddleProPlan = isProPlan
                }
            } else {
                // The stored value is read before setPaddleSub("") clears it. Reversing these
                // steps would give revokeToken nothing.
                val sub = subscriptionsPreferences.paddleSub.takeIf { it.isNotBlank() && subscriptionsPreferences.isMarkedForCancellation }
                if (sub != null) {
                    revokeToken(sub)
                }
                if (subscriptionsPreferences.isPaddleProPlan) {
                    subscriptionsPreferences.isPaddleProPlan = false
                }
                setPaddleSub("")
            }
        }.onFailure { e ->
            Timber.e("checkActivePaddlePlans: $e")
        }
    }

    /**
     * The three store checks run concurrently on Dispatchers.IO. Each logs its own fetch failure,
     * so one failing store does not skip the others. function runs only after all three finish.
     */
    suspend fun checkAllActivePlans(function: () -> Unit = {}) = withContext(Dispatchers.IO) {
        val results = listOf(
            async { checkActiveGooglePlans() },
            async {
                // No revoke action is supplied here, so the stored Paddle sub is cleared without
                // any revocation.
                checkActivePaddlePlans {
                }
            },
            async { checkActiveStripePlans() },
        ).awaitAll()

        function()
        results
    }

    /**
     * Only this check stores the fetched token. The Paddle and Stripe checks use the token only to
     * abort on failure.
     */
    private suspend fun checkPlans(): Result<SubscriptionPlansResponse> {
        val androidIdToken = appDataRepository.appSharedPreferences.getInstallationId()
        val tokenResponse = getAuthTokenUseCase.fetchToken("android_id", androidIdToken)
        val token = tokenResponse.getOrElse { return Result.failure(it) }
        return try {
            setToken(token)
            subscriptionRepository.getPlans()
        } catch (e: Exception) {
            Result.fromException(e)
        }
    }

    private suspend fun checkPaddle(): Result<SubscriptionPlansResponse> {
        val androidIdToken = appDataRepository.appSharedPreferences.getInstallationId()
        val tokenResponse = getAuthTokenUseCase.fetchToken("android_id", androidIdToken)
        // A token failure returns early with that error, and the Paddle request is not sent.
        tokenResponse.exceptionOrNull()?.let { return Result.failure(it) }
        return try {
            subscriptionRepository.getPaddlePlans()
        } catch (e: Exception) {
            Result.fromException(e)
        }
    }

    private suspend fun checkStripe(): Result<SubscriptionPlansResponse> {
        val androidIdToken = appDataRepository.appSharedPreferences.getInstallationId()
        val tokenResponse = getAuthTokenUseCase.fetchToken("android_id", androidIdToken)
        // Same token check as checkPaddle, before the Stripe request.
        tokenResponse.exceptionOrNull()?.let { return Result.failure(it) }
        return try {
            subscriptionRepository.getStripePlans()
        } catch (e: Exception) {
            Result.fromException(e)
        }
    }

    /**
     * Each plan that is not active is overwritten with Cancelled, and its feature is turned off.
     * Passing true for both makes this a no-op.
     */
    suspend fun disabledFeatures(
        isPrivacyActive: Boolean,
        isSpamActive: Boolean,
    ) {
        // The privacy plan maps to the last VPN status and the push blocker.
        if (!isPrivacyActive) {
            appDataRepository.setLastVpnStatus(false)
            setPrivacyPlanInfo(SubscriptionStatus.Cancelled(false, null))
            settingsInteractor.setPushBlockerEnabled(false)
        }
        // The spam plan maps to the last blocked status and the VPN setting.
        if (!isSpamActive) {
            appDataRepository.setLastBlockedStatus(false)
            setSpamPlanInfo(SubscriptionStatus.Cancelled(false, null))
            settingsInteractor.setVpnEnabled(false)
        }
    }

    /**
     * This resets both plan infos to cancelled, marks plans as empty, zeroes the timestamp and
     * clears the stored VPN connection time, while setting the last VPN and blocked statuses, the
     * notification-permission flag and the block-notifications flag to true.
     */
    suspend fun disabledSubscription(
    ) {
        setUserSubscriptionActive(false)
        // An empty id is passed here, where checkActiveGooglePlans passes a plan's base id.
        subscriptionsPreferences.setPlanChecked("")
        setEmptyPlans(true)
        setPrivacyPlanInfo(SubscriptionStatus.Cancelled(false, null))
        setSpamPlanInfo(SubscriptionStatus.Cancelled(false, null))
        appDataRepository.setLastVpnStatus(true)
        appDataRepository.setLastBlockedStatus(true)
        appDataRepository.setNotificationPermissionGranted(true)
        appDataRepository.setNotificationBlockedCount(0)
        appDataRepository.appSharedPreferences.deleteVPNConnectionTime()
        settingsInteractor.setPushBlockerEnabled(false)
        settingsInteractor.setVpnEnabled(false)
        appDataRepository.setBlockNotificationsOn(true)
    }

    /** True once a plan turned active during this process. */
    fun wasActivatedInSession(): Boolean = activatedInSession

    /** The plan behind the notification blocker: the privacy plan turns the push blocker on. */
    val blockPlan: SubscriptionStatus
        get() = privacyPlanInfo

    /** The plan behind the VPN: the spam plan turns the VPN on. */
    val vpnPlan: SubscriptionStatus
        get() = spamPlanInfo

    /** True while the stored plan is marked for cancellation. */
    fun isCancelled(): Boolean = subscriptionsPreferences.isMarkedForCancellation

    /** The stored Google base plan id, or "" when none is stored. */
    fun getNoNullPlanId(): String = subscriptionsPreferences.getPlanId()

    /**
     * hasActiveSubscription as a Single for Rx callers. A failed check ends the Single with its
     * error.
     */
    fun hasActiveSubscriptionRx(
        email: String,
        isOnBoarding: Boolean,
        onSuccess: () -> Unit,
    ): Single<SubscriptionsDifference> = rxSingle(Dispatchers.IO) {
        // The onSuccess callback is passed as getPlans, so it runs inside
        // handleSubscriptionsResponse for each handled response, not when the Single emits.
        hasActiveSubscription(email, isOnBoarding, onSuccess).getOrThrow()
    }

    /** Stores the interval of the periodic check and schedules the check with it. */
    fun updateIntervalCheckingMinutes(minutes: Long) {
        // The interval is persisted first so later instances load it in init. The shared value is
        // updated before rescheduling, so schedulePlanChecks uses the new minutes.
        appDataRepository.setSubscCheckInterval(minutes)
        debugIntervalMinutes = minutes
        schedulePlanChecks()
    }
}
