/*
 * Writes a timestamped log entry for each VPN status transition reported by the gateway. The
 * status stream is paired with its previous value, each pair becomes a message, and each message
 * is inserted into the repository. startVpnEventListening runs this on the io scheduler and
 * resubscribes once after an error.
 */
package com.app.adTranquilityPro.vpn.domain

import androidx.annotation.CheckResult
import com.app.adTranquilityPro.vpn.domain.model.VpnStatusInfo
import com.app.adTranquilityPro.vpn.gateway.VpnGateway
import com.app.adTranquilityPro.vpn.repository.VpnLogRepository
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import timber.log.Timber

class VpnLogInteractor(
    val vpnLogRepository: VpnLogRepository,
    private val gateway: VpnGateway,
    private val converter: VpnLogConverter,
) {

	/** Live OpenVPN log lines, fed by VpnLogReceiver. */
	val subject = PublishSubject.create<String>()

	@CheckResult
	private fun listenToVpnStatusChanges(): Completable {
		// scan emits its seed first. The first pair is therefore (empty, empty), which produces
		// the "listening started" entry. Each later emission moves the old current value into the
		// previous slot.
		val state = gateway.observeStatus()
			.scan(
				VpnStatusInfo() to VpnStatusInfo(),
				{ (_, previous), current -> previous to current },
			)

		return state.flatMapCompletable { (previousValue, current) ->
			val timestamp = System.currentTimeMillis()

			val message = when {
				previousValue.isEmpty && current.isEmpty -> "VPN status listening started"
				previousValue.isEmpty -> "VPN status changed from none to $current"
				else -> "VPN status changed from $previousValue to $current"
			}

			vpnLogRepository.insert(
				timestamp = timestamp,
				message = message,
			)
		}
	}

	fun startVpnEventListening() {
		// After the first error, the error is logged and a fresh status subscription takes over. A
		// second error is only logged, and listening then ends.
		listenToVpnStatusChanges()
			.doOnError(Timber::e)
			.onErrorResumeNext {
				listenToVpnStatusChanges()
			}
			.subscribeOn(Schedulers.io())
			.subscribeBy(onError = Timber::e)
	}
}
