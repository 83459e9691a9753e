/*
 * Stores and totals per-session VPN traffic figures through the DAO. saveStats inserts one row per
 * session. The two getters read every row and sum the byte counts into a CompleteVpnStatsInfo.
 * getAllStats also clears the table after a successful read, so its totals cover only the sessions
 * saved since the last call. getOnceStats leaves the rows in place.
 */
package com.app.adTranquilityPro.vpn.domain

import androidx.annotation.CheckResult
import com.app.adTranquilityPro.app.extensions.toV3Completable2
import com.app.adTranquilityPro.vpn.db.VpnStatsEntity
import com.app.adTranquilityPro.vpn.db.VpnStatsDao
import com.app.adTranquilityPro.vpn.domain.model.CompleteVpnStatsInfo
import hu.akarnokd.rxjava3.bridge.RxJavaBridge
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import timber.log.Timber

class VpnStatsInteractor internal constructor(
	private val dao: VpnStatsDao
) {

	data class BytesNow(val inBytesNow: Long, val outBytesNow: Long, val connectedTimeNow: Long)

	var inBytes: Long = 0
	var outBytes: Long = 0

	var lastInBytes: Long = 0
	var lastOutBytes: Long = 0

	var connectedTime: Long = 0

	@CheckResult
	fun getAllStats(): Single<CompleteVpnStatsInfo> {
		return RxJavaBridge.toV3Single(dao.getAllStats())
			.map { listEntity ->
				val inBytes = listEntity.sumOf { it.inBytes }
				val outBytes = listEntity.sumOf { it.outBytes }
				// The timestamp comes from the first row. Rows (100 in, 50 out) and (20 in, 5 out)
				// give 120 and 55. With no rows, both totals are 0 and the current time is used.
				val connectedTimestamp = listEntity.firstOrNull()?.connectedTimestamp ?: System.currentTimeMillis()

				CompleteVpnStatsInfo(
					allInBytes = inBytes,
					allOutBytes = outBytes,
					connectTimestamp = connectedTimestamp,
				)
			}
			.doOnSuccess {
				// The clear runs as a separate subscription on io, and its errors are only logged.
				// The totals are still delivered downstream.
				dao.clear()
					.toV3Completable2()
					.subscribeOn(Schedulers.io())
					.subscribe({}, Timber::e)
			}
	}

	@CheckResult
	fun getOnceStats(): Single<CompleteVpnStatsInfo> {
		return RxJavaBridge.toV3Single(dao.getAllStats())
			.map { listEntity ->
				val inBytes = listEntity.sumOf { it.inBytes }
				val outBytes = listEntity.sumOf { it.outBytes }
				val connectedTimestamp = listEntity.firstOrNull()?.connectedTimestamp ?: System.currentTimeMillis()

				CompleteVpnStatsInfo(
					allInBytes = inBytes,
					allOutBytes = outBytes,
					connectTimestamp = connectedTimestamp,
				)
			}
	}

	fun saveStats(
		inBytes: Long,
		outBytes: Long,
		connectedTimeMillis: Long,
	) {
		// A session whose connected time is zero or negative is not stored.
		if (connectedTimeMillis <= 0) {
			return
		}

		val entity = VpnStatsEntity(
			id = 0,
			inBytes = inBytes,
			outBytes = outBytes,
			connectedTimestamp = connectedTimeMillis,
		)

		// The insert runs on io with no result returned to the caller, and a failure is only
		// logged.
		dao.insertStats(entity)
			.toV3Completable2()
			.subscribeOn(Schedulers.io())
			.subscribe({}, Timber::e)
	}
}
