/*
 * Sets up the whole application process at startup and keeps the app bound to the OpenVPN API
 * service. onCreate installs RxJava error handlers and an async security-provider update, then
 * splits by process: the ":openvpn" process prepares OpenVPN logging and starts Koin with kind 2,
 * while other processes call initKoin. Only the process whose name equals the package name goes on
 * to Firebase, migration, service starts, receivers, AppsFlyer and lifecycle observers. The class
 * is its own ServiceConnection: ensureVpnServiceBound binds, onServiceConnected hands the binder
 * to vpnInteractor.gateway, and onServiceDisconnected resets it and tries to bind again. The
 * suspend functions at the end react to settings flows and VPN state strings by binding,
 * unbinding, stopping or starting services.
 */
package com.app.adTranquilityPro

import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.os.Build
import android.os.IBinder
import android.os.Process
import android.widget.Toast
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDexApplication
import androidx.work.Configuration
import coil.ImageLoader
import coil.ImageLoaderFactory
import com.app.adTranquilityPro.analytics.domain.AnalyticsEventTrackerInteractor
import com.app.adTranquilityPro.app.db.MigrationFromFileAppPreferences
import com.app.adTranquilityPro.app.domain.FeaturesInteractor
import com.app.adTranquilityPro.app.domain.InstallationIdInteractor
import com.app.adTranquilityPro.app.receivers.AppWakeupReceiver
import com.app.adTranquilityPro.app.repository.AppDataRepository
import com.app.adTranquilityPro.app.service.AppWakeupService
import com.app.adTranquilityPro.app.ui.MainActivityNew
import com.app.adTranquilityPro.billing.domain.AppBillingClient
import com.app.adTranquilityPro.notificationblocker.domain.BlockerStateServiceStarter
import com.app.adTranquilityPro.notificationblocker.service.BlockerStateForegroundService
import com.app.adTranquilityPro.pushmessages.domain.PushMessagesInteractor
import com.app.adTranquilityPro.settingsmain.domain.SettingsInteractor
import com.app.adTranquilityPro.subscriptions.domain.SubscriptionInteractor
import com.app.adTranquilityPro.utils.runSafely
import com.app.adTranquilityPro.vpn.domain.VpnInteractor
import com.app.adTranquilityPro.vpn.domain.VpnLogInteractor
import com.app.adTranquilityPro.vpn.receiver.VpnLogReceiver
import com.app.adTranquilityPro.vpn.receiver.VpnStatsReceiver
import com.app.adTranquilityPro.vpn.service.ExceededConnectServiceStarter
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.facebook.FacebookSdk
import com.google.android.gms.common.util.ProcessUtils
import com.google.android.gms.security.ProviderInstaller
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import de.blinkt.openvpn.api.IOpenVPNAPIService
import de.blinkt.openvpn.core.OpenVPNService
import de.blinkt.openvpn.core.PRNGFixes
import de.blinkt.openvpn.core.VpnStatus
import io.reactivex.exceptions.UndeliverableException
import io.reactivex.plugins.RxJavaPlugins
import javax.net.ssl.SSLContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import org.koin.android.ext.android.inject
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.logger.Level
import timber.log.Timber

class AdTranquilityApp : MultiDexApplication(), ServiceConnection, ImageLoaderFactory, Configuration.Provider {

    /**
     * WorkManager's default configuration. On a device the manifest's startup provider initializes
     * WorkManager before onCreate; a host that creates no content provider first (Robolectric)
     * initializes it from here on the first WorkManager.getInstance.
     */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()

    companion object {
        /**
         * Full module list for the main process (AppInitAction kind 1). The ":openvpn" process
         * starts Koin with the settings module only.
         */
        fun initKoin(application: AdTranquilityApp) {
            startKoin {
                androidLogger(level = Level.NONE)
                AppInitAction(application, 1).invoke(this)
            }
        }
    }

    private val appsFlyerDevKey = "YOUR_APPSFLYER_DEV_KEY"
    /**
     * Each by inject() delegate resolves lazily on first access, so none of these fields may be
     * read before startKoin has run in onCreate.
     */
    val appDataRepository: AppDataRepository by inject()
    private val vpnInteractor: VpnInteractor by inject()
    private val settingsInteractor: SettingsInteractor by inject()
    private val blockerStateServiceStarter: BlockerStateServiceStarter by inject()
    private val vpnLogInteractor: VpnLogInteractor by inject()
    /**
     * Built directly rather than injected; it is registered only in the main process branch of
     * onCreate.
     */
    private val appWakeupReceiver = AppWakeupReceiver()
    val subscriptionInteractor: SubscriptionInteractor by inject()
    private val installationIdInteractor: InstallationIdInteractor by inject()
    private val migrationPreferences: MigrationFromFileAppPreferences by inject()
    private val vpnLogReceiver: VpnLogReceiver by inject()
    private val appBillingClient: AppBillingClient by inject()
    private val vpnStatsReceiver: VpnStatsReceiver by inject()
    private val analyticsEventTrackerInteractor: AnalyticsEventTrackerInteractor by inject()
    private val featuresInteractor: FeaturesInteractor by inject()
    private val exceededConnectServiceStarter: ExceededConnectServiceStarter by inject()
    private val pushMessagesInteractor: PushMessagesInteractor by inject()
    private val appsFlyerLib: AppsFlyerLib by inject()

    /**
     * Adding SupervisorJob() replaces MainScope's own job, so coroutines run on the main
     * dispatcher and a failing child does not cancel its siblings.
     */
    internal val appScope = MainScope() + SupervisorJob()


    /**
     * Drops null and RxJava 2 or 3 UndeliverableException; otherwise sets the stored email as the
     * Crashlytics user id when it is non-empty, then records the throwable.
     */
    fun recordException(throwable: Throwable?) {
        if (throwable == null || (throwable is UndeliverableException) || (throwable is io.reactivex.rxjava3.exceptions.UndeliverableException)) {
            return
        }

        val email = appDataRepository.appSharedPreferences.getUserEmail()
        if (email.isNotEmpty()) {
            FirebaseCrashlytics.getInstance().setUserId(email)
        }

        FirebaseCrashlytics.getInstance().recordException(throwable)
    }

    override fun onCreate() {
        super.onCreate()
        // Both RxJava 2 and RxJava 3 global error handlers route to AppInitAction kind 0; they are
        // set first so errors raised by the setup below are already routed.
        RxJavaPlugins.setErrorHandler(Function1Consumer(AppInitAction(this, 0)))
        io.reactivex.rxjava3.plugins.RxJavaPlugins.setErrorHandler { AppInitAction(this, 0).invoke(it) }
        // The provider update from Google Play services runs asynchronously; on success a TLSv1.2
        // context and engine are built and discarded, so the only visible effect of a failure is a
        // log line.
        ProviderInstaller.installIfNeededAsync(this, object : ProviderInstaller.ProviderInstallListener {
            override fun onProviderInstalled() {
                try {
                    SSLContext.getInstance("TLSv1.2").apply {
                        init(null, null, null)
                        createSSLEngine()
                    }
                } catch (e: Throwable) {
                    Timber.e(e, "Could not setup ssl")
                }
            }

            override fun onProviderInstallFailed(errorCode: Int, recoveryIntent: Intent?) {
                // No proper TLS 1.2 could be installed
                Timber.e("Could not setup ssl")
            }
        })
        // getMyProcessName can return null, and Kotlin's toString on null gives "null", so this
        // check cannot throw and simply falls through to initKoin.
        if (ProcessUtils.getMyProcessName().toString().contains(":openvpn")) {
            OpenVPNService.setNotificationActivityClass(MainActivityNew::class.java)
            PRNGFixes.apply()
            VpnStatus.initLogCache(cacheDir)
            // Each log line is broadcast to the main process's VpnLogReceiver and checked for the
            // end of a session.
            VpnStatus.addLogListener(VpnLogListener(this))
            // Unlike initKoin, no androidLogger level is set for this process.
            startKoin {
                AppInitAction(this@AdTranquilityApp, 2).invoke(this)
            }
        } else {
            initKoin(this)
        }
        val manager = this.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // A null process list becomes empty, in which case the loop never matches and all the
        // main-process setup below is skipped.
        val processInfos = manager.runningAppProcesses ?: emptyList()
        // The rest of the setup only runs in the main app process
        for (processInfo in processInfos) {
            // The main process is the entry with this pid and a name equal to the package name; a
            // ":openvpn" process fails the name test.
            if ((processInfo.pid == Process.myPid()) && (this.packageName == processInfo.processName)) {
                FirebaseApp.initializeApp(this)
                FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
                // The token update runs in its own coroutine so onCreate does not wait on it.
                appScope.launch {
                    pushMessagesInteractor.updateToken()
                }
                migrationPreferences.migrateIfNeeded()
                // Installed after Firebase is initialized, replacing whatever default handler
                // existed at this point.
                Thread.setDefaultUncaughtExceptionHandler(CrashHandler(this));

                // Make sure that the blocker state foreground service is running, but only if there is an
                // assumption that the user wants to run it.
                appScope.launch {
                    // The blocker foreground service is started according to whether the spam plan
                    // is active.
                    blockerStateServiceStarter.ensureServiceRunning(
                        subscriptionInteractor.spamPlanInfo
                            .isActive()
                    )
                    // The both-VPN-and-blocker flag is true only if the last VPN status, the last blocked
                    // status and both subscriptions are all true or active.
                    appDataRepository.setBothVpnAndBlockerEnabled(
                        appDataRepository.appSharedPreferences
                            .getLastVpnStatus() && appDataRepository.appSharedPreferences
                            .getLastBlockedStatus()
                        &&
                            subscriptionInteractor.privacyPlanInfo.isActive() && subscriptionInteractor.spamPlanInfo
                            .isActive()
                    )
                    Timber.d("startBlockerStateService")
                    // An exceeded VPN subscription clears the VPN-running flag, disconnects and
                    // starts the exceeded-connect service. It then still falls through to the
                    // active check.
                    if (subscriptionInteractor.privacyPlanInfo.isExceeded()) {
                        appDataRepository.setVpnRunning(false)
                        vpnInteractor.disconnect()
                        exceededConnectServiceStarter.start()
                    }
                    // Ending here returns only from this coroutine, so without an active privacy
                    // plan the connection refresh below never runs.
                    if (!subscriptionInteractor.privacyPlanInfo.isActive()) {
                        return@launch
                    }
                    Timber.d("startBlockerStateService")
                    // Launched separately so this coroutine does not wait on the flow. The refresh
                    // happens only if the first value of vpnRunningFlow is true.
                    appScope.launch {
                        if (appDataRepository.vpnRunningFlow
                                .first()
                        ) {
                            vpnInteractor.refreshConnection()
                        }
                    }
                }

                // On Android 13 and later the receiver is registered as not exported, so
                // broadcasts from other apps do not reach it; earlier versions have no such flag.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    registerReceiver(appWakeupReceiver,
                        IntentFilter("com.app.adTranquilityPro.start"),  Context.RECEIVER_NOT_EXPORTED)
                } else {
                    registerReceiver(appWakeupReceiver,
                        IntentFilter("com.app.adTranquilityPro.start"))
                }
                AppWakeupService.startWakeup(this)

                // The first bind attempt happens at startup when the privacy plan is active; each
                // return to the foreground repeats the check in onStart below.
                ensureVpnServiceBound(
                    subscriptionInteractor.privacyPlanInfo.isActive()
                )
                installationIdInteractor.ensureInstallationId()
                appsFlyerLib.setDebugLog(true)

                appsFlyerLib.init(
                    appsFlyerDevKey, object : AppsFlyerConversionListener {
                        // af_sub1 is read as a String and parsed to Double; a missing key, a
                        // non-String value or text such as "abc" yields 72.0, while "12.5" yields
                        // 12.5, and the stored value is written only when it differs.
                        override fun onConversionDataSuccess(data: MutableMap<String, Any>?) {
                            val revenueRaw = data?.get("af_sub1") as? String
                            val revenue = revenueRaw?.toDoubleOrNull() ?: 72.0
                            if (revenue != appDataRepository.appSharedPreferences.getRevenue()) {
                                appDataRepository.appSharedPreferences.setRevenue(revenue)
                            }
                        }
                        override fun onConversionDataFail(p0: String?) {

                            Timber.tag("AppsFlyer").e("Conversion data error: $p0")
                        }

                        override fun onAppOpenAttribution(p0: MutableMap<String, String>?) {

                        }

                        override fun onAttributionFailure(p0: String?) {

                        }
                    }, this
                )

                // start is called after init so the conversion listener is in place before
                // tracking begins.
                appsFlyerLib.start(this)

                // ProcessLifecycleOwner reports onStart when the first activity starts and onStop
                // after the last one stops, so the log receiver is registered only while the app
                // is visible.
                ProcessLifecycleOwner.get().lifecycle.apply {
                    addObserver(appBillingClient)

                    addObserver(object : DefaultLifecycleObserver {
                        override fun onStart(owner: LifecycleOwner) {
                            super.onStart(owner)
                            vpnLogReceiver.register()
                            ensureVpnServiceBound(
                                subscriptionInteractor.privacyPlanInfo
                                    .isActive()
                            )
                        }

                        override fun onStop(owner: LifecycleOwner) {
                            super.onStop(owner)
                            vpnLogReceiver.unregister()
                        }
                    })
                }
                // Unlike vpnLogReceiver, the event listener and stats receiver are registered once
                // for the life of the process.
                vpnLogInteractor.startVpnEventListening()
                vpnStatsReceiver.register()

                FacebookSdk.fullyInitialize()

                analyticsEventTrackerInteractor.register()
                // AppSetupAction kind 2 is passed in as the action for
                // checkShieldStateAfterUpdate.
                featuresInteractor.checkShieldStateAfterUpdate(AppSetupAction(this, 2))
                // Stops the scan after the first match so the main-process setup runs at most
                // once.
                break
            }
        }
    }

    /**
     * Built once on first use by AppSetupAction kind 1 and cast to ImageLoader; newImageLoader
     * always returns this same instance to Coil.
     */
    private val imageLoader: ImageLoader by lazy {
        AppSetupAction(this, 1).invoke() as ImageLoader
    }

    override fun newImageLoader(): ImageLoader = imageLoader

    /**
     * getRunningServices reports only this app's own services on current Android, so the loop
     * detects a running OpenVPNService of this package. If one is running the method returns
     * without binding, whether or not this connection holds a binding. With autoConnect false
     * nothing happens; otherwise it binds by the IOpenVPNAPIService action within this package,
     * and BIND_AUTO_CREATE starts the service if needed. A false result from bindService shows a
     * toast and is not retried here.
     */
    private fun ensureVpnServiceBound(autoConnect: Boolean) {
        val componentName = ComponentName(this, OpenVPNService::class.java)

        val am = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val running = am.getRunningServices(Integer.MAX_VALUE)

        for (service in running) {
            if (service.service == componentName) {
                return
            }
        }

        if (autoConnect) {
            val intent = Intent(IOpenVPNAPIService::class.java.name)
            intent.setPackage(packageName)

            Timber.d("bind service")
            if (!bindService(intent, this, Context.BIND_AUTO_CREATE)) {
                Toast.makeText(this, "VPN Service Not bound, please restart", Toast.LENGTH_SHORT)
                    .show()
            }
        }
    }


    /**
     * A null binder is ignored, leaving the gateway untouched.
     */
    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        Timber.d("onServiceConnected")
        service?.let { vpnInteractor.gateway.attachService(it) }
    }

    /**
     * Called when the service's process goes away; the gateway is reset first, then a rebind is
     * attempted only if the privacy plan is still active.
     */
    override fun onServiceDisconnected(name: ComponentName?) {
        Timber.d("onServiceDisconnected")
        vpnInteractor.gateway.resetConnection()
        ensureVpnServiceBound(
            subscriptionInteractor.privacyPlanInfo.isActive()
        )
    }


    /**
     * Collects pushBlockerFlow, skipping repeated values; collectLatest cancels handling of an
     * older value when a new one arrives. True forces a bind attempt regardless of plan state.
     * False unbinds only while OpenVPNService is running, and the call is wrapped in runSafely
     * with an empty second block because unbindService throws IllegalArgumentException when this
     * connection is not bound.
     */
    internal suspend fun observePrivacyPlan() {
        settingsInteractor.pushBlockerFlow
            .distinctUntilChanged()
            .collectLatest { enabled ->
                if (enabled) {
                    ensureVpnServiceBound(true)
                } else {
                    val componentName = ComponentName(this, OpenVPNService::class.java)

                    val am = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                    val running = am.getRunningServices(Integer.MAX_VALUE)

                    for (service in running) {
                        if (service.service == componentName) {
                            runSafely({ unbindService(this@AdTranquilityApp) }, { })
                            break
                        }
                    }
                }
            }
    }

    /**
     * Collects vpnFlow, skipping repeats. False stops BlockerStateForegroundService through the
     * starter's context. True returns from this emission's block if the service already runs, and
     * otherwise asks the starter to run it.
     */
    internal suspend fun observeSpamPlan() {
        settingsInteractor.vpnFlow
            .distinctUntilChanged()
            .collectLatest { enabled ->
                if (!enabled) {
                    blockerStateServiceStarter.context.stopService(
                        Intent(
                            blockerStateServiceStarter.context,
                            BlockerStateForegroundService::class.java
                        )
                    )
                } else {
                    val componentName =
                        ComponentName(this, BlockerStateForegroundService::class.java)
                    val am = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                    val running = am.getRunningServices(Integer.MAX_VALUE)
                    for (service in running) if (service.service == componentName) {
                        return@collectLatest
                    }

                    blockerStateServiceStarter.ensureServiceRunning(true)
                }
            }
    }
    internal suspend fun checkVpnSession(state: String) {
        if (!state.contains("CONNECTED,SUCCESS")) {
            return
        }

        // Unbind from the OpenVPN service when it is running and the flag is off
        if (!settingsInteractor.pushBlockerFlow.first()) {
            val componentName = ComponentName(this, OpenVPNService::class.java)

            val am = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val running = am.getRunningServices(Integer.MAX_VALUE)

            for (service in running) {
                if (service.service == componentName) {
                    try {
                        unbindService(this)
                    } catch (e: IllegalArgumentException) {
                        Timber.tag("MIINE").e("Could not unbind service: " + e.message)
                    }
                    break
                }
            }
        }
    }
}
