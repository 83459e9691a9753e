/*
 * Turns VPN status updates into requests to reconnect with the next stored config. onStatusChanged
 * feeds two paths. A no-server-reply retry status pushes a signal into a subject debounced by one
 * second. Any status the restart predicate accepts starts a three-second timer, which the next
 * status cancels or replaces. Both paths advance the holder's config index and publish the new
 * current config, which consumers read through reconnectionRequests.
 */
package com.app.adTranquilityPro.vpn.gateway

import com.app.adTranquilityPro.vpn.domain.CurrentVpnConfigHolder
import com.app.adTranquilityPro.vpn.domain.model.VpnConfigInfo
import com.app.adTranquilityPro.vpn.domain.model.VpnStatusInfo
import com.app.adTranquilityPro.vpn.repository.ShouldRestartVpnPredicate

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.subjects.Subject

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

import timber.log.Timber

class OpenVpnReconnectionGateway(
    private val restartPredicate: ShouldRestartVpnPredicate,
    currentVpnConfigHolder: CurrentVpnConfigHolder
) : VpnReconnectionGateway {

    private val configHolder = currentVpnConfigHolder
    private var retryCount = 0
    private val scope = MainScope()
    /**
     * Starts disposed, so the first dispose call does nothing; it holds only the latest pending
     * restart timer.
     */
    private var restartDisposable: Disposable = Disposable.disposed()
    /**
     * Debounce collapses bursts: three retry statuses 400 ms apart produce one switch, 1 s after
     * the last.
     */
    private val statusSubject: Subject<Unit> = PublishSubject.create<Unit>().toSerialized()
    private val reconnectedConfigs: Subject<VpnConfigInfo> =
        PublishSubject.create<VpnConfigInfo>().toSerialized()

    /**
     * With LATEST backpressure, a slow consumer skips intermediate configs and gets only the
     * newest.
     */
    override val reconnectionRequests: Flowable<VpnConfigInfo>
        get() = reconnectedConfigs.hide().toFlowable(BackpressureStrategy.LATEST)

    init {
        // Debounced retry signals switch to the next available config.
        statusSubject
            .hide()
            .subscribeOn(Schedulers.io())
            .debounce(1000, TimeUnit.MILLISECONDS)
            .subscribe(
                {
                    // With no stored configs, the index is left alone and nothing is emitted.
                    if (configHolder.preferences.loadConfigs().isNotEmpty()) {
                        configHolder.incrementIndex()
                        val value = configHolder.getCurrentConfigInfo()
                        reconnectedConfigs.onNext(value)
                    }
                },
                { Timber.e(it) }
            )
    }

    override fun onStatusChanged(newStatus: VpnStatusInfo) {
        // Only this exact state and level pair counts as a failed attempt for the debounced
        // switch.
        if (newStatus.state == "CONNECTRETRY" && newStatus.level == "LEVEL_CONNECTING_NO_SERVER_REPLY_YET") {
            if (retryCount >= 0) {
                statusSubject.onNext(Unit)
            } else {
                retryCount++
            }
        }
        if (newStatus.level == "LEVEL_CONNECTED") {
            retryCount = 0
        }
        // MainScope runs the predicate on the main thread, and the timer's result is delivered
        // there too.
        scope.launch {
            if (restartPredicate.shouldRestart(newStatus.state)) {
                // Cancelling the pending timer first keeps one restart scheduled, so repeated
                // restart statuses keep pushing the switch 3 s later.
                restartDisposable.dispose()
                restartDisposable =
                    Observable.timer(3000L, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            {
                                if (configHolder.preferences.loadConfigs().isNotEmpty()) {
                                    configHolder.incrementIndex()
                                    val value = configHolder.getCurrentConfigInfo()
                                    reconnectedConfigs.onNext(value)
                                }
                            },
                            { Timber.e(it) }
                        )
            } else {
                // A status the predicate rejects cancels a pending restart before it fires.
                restartDisposable.dispose()
            }
        }
    }
}
