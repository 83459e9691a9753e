/*
 * Connects the app to an OpenVPN service reached through a binder. It builds a profile from config
 * info, opens the OpenVPN launch activity, then starts that profile through the remote API
 * service. The service reports each state change back through newStatus. newStatus publishes the
 * report to a BehaviorSubject exposed by observeStatus, caches distinct statuses, sends analytics
 * events and drives a main-thread reconnect loop. Until attachService sets the service, every
 * remote call does nothing because of the null-safe calls.
 */
package com.app.adTranquilityPro.vpn.gateway

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Looper

import com.app.adTranquilityPro.analytics.domain.AnalyticsEventTrackerInteractor
import com.app.adTranquilityPro.app.domain.FeaturesInteractor
import com.app.adTranquilityPro.app.repository.AppDataRepository
import com.app.adTranquilityPro.common.PermissionChecker
import com.app.adTranquilityPro.settingsmain.domain.SettingsInteractor
import com.app.adTranquilityPro.vpn.domain.model.VpnConfigInfo
import com.app.adTranquilityPro.vpn.domain.model.VpnStatusInfo

import de.blinkt.openvpn.LaunchVPN
import de.blinkt.openvpn.VpnProfile
import de.blinkt.openvpn.api.IOpenVPNAPIService
import de.blinkt.openvpn.api.IOpenVPNStatusCallback
import de.blinkt.openvpn.core.ProfileManager

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject

import java.util.Timer
import java.util.TimerTask

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

import timber.log.Timber

class OpenVpnGateway(
  private val context: Context,
  private val analyticsTracker: AnalyticsEventTrackerInteractor,
  private val appDataRepository: AppDataRepository,
  private val featuresInteractor: FeaturesInteractor,
  private val permissionChecker: PermissionChecker,
  private val serviceProxy: VpnServiceProxy,
  private val settingsInteractor: SettingsInteractor
) : IOpenVPNStatusCallback.Stub(), VpnGateway {

  /**
   * Set on the io thread by connectWithRetry; newStatus reads the server name of its first
   * connection.
   */
  private var vpnProfile: VpnProfile? = null
  /**
   * Holds the pending profile-start work, so each connectWithRetry disposes the previous one
   * before starting another.
   */
  private var activeSubscription = Disposable.empty()
  /**
   * The last distinct status; isConnected, isStarting and isRunning read only this cached level.
   */
  private var statusInfo = VpnStatusInfo()
  private val statusSubject = BehaviorSubject.create<VpnStatusInfo>()
  /**
   * Bound to the main looper, so restartConnectingRunnable always runs on the main thread.
   */
  private val handler = Handler(Looper.getMainLooper())
  override fun disconnect() {
    try {
      serviceProxy.service?.disconnect()

    } catch (ex: Exception) {
      Timber.d(ex, "Could not disconnect VPN")
    }
  }

  /**
   * Registering here means status callbacks start as soon as the remote service is bound.
   */
  override fun attachService(binder: IBinder) {
    serviceProxy.service = IOpenVPNAPIService.Stub.asInterface(binder)
    registerStatusCallback()
  }

  override fun hasProfile(profileCode: String): Boolean {
    return ProfileManager.getInstance(context).getProfileByName(profileCode) != null
  }

  override fun isConnected(): Boolean {
    return statusInfo.level.equals("LEVEL_CONNECTED", ignoreCase = true)
  }

  fun registerStatusCallback() {
    try {
      serviceProxy.service?.registerStatusCallback(this)
    } catch (ex: Exception) {
      Timber.d(ex, "Could not register VPN callback")
    }
  }

  /**
   * The profile is built twice: once here to fill the LaunchVPN intent with its UUID and name, and
   * again inside connectWithRetry. A failure while building either one is only logged.
   */
  override fun connect(configInfo: VpnConfigInfo) {
    try {
      Timber.tag("MIINE").i("startVpn")
      Single.fromCallable(VpnProfileCallable(context, configInfo))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
          val intent = Intent(Intent.ACTION_MAIN)
          intent.setClass(context, LaunchVPN::class.java)
          intent.putExtra("de.blinkt.openvpn.shortcutProfileUUID", it.uuidString)
          intent.putExtra("de.blinkt.openvpn.shortcutProfileName", it.name)
          intent.putExtra("de.blinkt.openvpn.showNoLogWindow", true)
          // Required to start an activity from a context that may not be an Activity.
          intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
          context.startActivity(intent)
          connectWithRetry(configInfo)
        }, {
          Timber.e(it)
        })
    } catch (ex: Exception) {
      Timber.e(ex)
    }
  }

  /**
   * Observers see LEVEL_NOTCONNECTED, but the cache resets to the default status, so isRunning
   * then returns false because the level is empty.
   */
  override fun stop() {
    statusSubject.onNext(VpnStatusInfo("LEVEL_NOTCONNECTED"))
    statusInfo = VpnStatusInfo()
  }

  override fun isStarting(): Boolean {
    return statusInfo.level.equals("LEVEL_CONNECTED", ignoreCase = true) ||
        statusInfo.level.equals(
          "LEVEL_CONNECTING_NO_SERVER_REPLY_YET", ignoreCase = true
        ) || statusInfo.level.equals("LEVEL_CONNECTING_SERVER_REPLIED", ignoreCase = true)
  }

  override fun connectWithRetry(configInfo: VpnConfigInfo) {
    Timber.tag("MIINE").i("connectVpn")
    activeSubscription.dispose()
    registerStatusCallback()
    activeSubscription =
      Single.fromCallable(VpnProfileCallable(context, configInfo)).subscribeOn(Schedulers.io())
        .subscribe({
          vpnProfile = it
          // With a null UUID the profile is still cached but never started.
          it.uuidString?.let { uuidString ->
            try {
              serviceProxy.service?.startProfile(uuidString)
            } catch (ex: Exception) {
              Timber.d(ex, "Could not startProfile")
            }
          }
        }, { Timber.e(it) })
  }

  override fun resetConnection() {
    try {
      serviceProxy.service?.unregisterStatusCallback(this)
    } catch (ex: Exception) {
      Timber.d(ex, "Could not unregister VPN callback")
    }
  }

  /**
   * Repeats only while the cached level is LEVEL_NOTCONNECTED. On each run it asks vpnInteractor
   * to reconnect if the privacy plan is active and the last VPN status is true, then reschedules
   * itself every 60000 ms. Once the level changes, it removes itself.
   */
  private val restartConnectingRunnable = object : Runnable {
    override fun run() {
      val currentStatus = statusInfo
      val isConnecting = currentStatus?.level.equals(
        "LEVEL_NOTCONNECTED", ignoreCase = true
      )
      if (isConnecting) {
        if (featuresInteractor.subscriptionInteractor.privacyPlanInfo.isActive() && featuresInteractor.appDataRepository.appSharedPreferences.getLastVpnStatus()) {
          featuresInteractor.vpnInteractor.connectVpn(true)
        }
        handler.postDelayed(this, 60000);
      } else {
        handler.removeCallbacks(this);
      }
    }
  }

  override fun newStatus(uuid: String?, state: String?, message: String?, level: String?) {
    // Falls back to an empty name when there is no profile or no connection.
    val serverName = vpnProfile?.mConnections?.firstOrNull()?.mServerName ?: ""
    val statusInfoNew = VpnStatusInfo(level ?: "", state ?: "", serverName)
    statusSubject.onNext(statusInfoNew)
    Timber.tag("MIINE").i("state: %s, level: %s", state, level)
    // Repeated reports still reach observers but skip the analytics and reconnect bookkeeping
    // below.
    if (statusInfo == statusInfoNew) return
    val oldStatus = statusInfo
  // Logs a connected event only when both level and state match. A start or config-generation
  // report instead schedules a connecting event 2000 ms later, using the server text before its
  // first dot, for example "nl1.example.net" gives "nl1". The timer cancels itself after that
  // single run.
  if (statusInfoNew.level == "LEVEL_CONNECTED" && statusInfoNew.state == "CONNECTED" && statusInfoNew != oldStatus) {
    analyticsTracker.sendVpnConnectedEvent()
  } else if (statusInfoNew.level == "LEVEL_START" || statusInfoNew.state == "VPN_GENERATE_CONFIG") {
    val timer = Timer()
    timer.schedule(object : TimerTask() {
      override fun run() {
        analyticsTracker.sendVpnConnectingEvent(statusInfoNew.serverAddress.substringBefore("."))
        timer.cancel()
      }
    }, 2000)
  }

    statusInfo = statusInfoNew
    // Compared case-sensitively against the raw level, unlike the cached-level checks.
    val isConnected = level == "LEVEL_CONNECTED"
    if (isConnected) {
      ProfileManager.setConnectedVpnProfile(context, vpnProfile)

      if (appDataRepository.appSharedPreferences.getLastBlockedStatus()) {
        featuresInteractor.publishBlockerState(true)
      }

      // Reads only the first value of each flow; if either the VPN flag or the push-blocker
      // setting is false, the new connection is dropped.
      CoroutineScope(Dispatchers.Default).launch {
        if (!appDataRepository.vpnOnFlow.first()) {
          disconnect()
        } else if (!settingsInteractor.pushBlockerFlow.first()) {
          disconnect()
        }
      }
      // Recording true is what lets a later LEVEL_NOTCONNECTED start the reconnect loop.
      appDataRepository.setLastVpnStatus(true)
      handler.removeCallbacks(restartConnectingRunnable) // Rückverbindung stoppen

    } else if (level == "LEVEL_NOTCONNECTED") {
      // Reconnects only when the last status was recorded as true and VPN permission is granted.
      // Removing the runnable before posting keeps at most one pending copy.
      val shouldReconnect =
        appDataRepository.appSharedPreferences.getLastVpnStatus() && permissionChecker.hasVpnPermission()
      if (shouldReconnect) {
        handler.removeCallbacks(restartConnectingRunnable)  // Alte Aufgabe stoppen
        handler.post(restartConnectingRunnable)  // Neue Aufgabe starten
      } else {
        handler.removeCallbacks(restartConnectingRunnable)
      }
    }
  }

  /**
   * The BehaviorSubject gives each new subscriber the latest report, and LATEST drops older ones
   * under backpressure.
   */
  override fun observeStatus(): Flowable<VpnStatusInfo> {
    return statusSubject.hide().toFlowable(BackpressureStrategy.LATEST)
  }

  /**
   * True for any non-empty level other than auth-failed or not-connected, for example LEVEL_START.
   * An empty level, as left by stop, gives false.
   */
  override fun isRunning(): Boolean {
    return !statusInfo.level.equals("LEVEL_AUTH_FAILED", ignoreCase = true) && !statusInfo.level.equals(
      "LEVEL_NOTCONNECTED", ignoreCase = true
    ) && statusInfo.level.isNotEmpty()
  }
}
