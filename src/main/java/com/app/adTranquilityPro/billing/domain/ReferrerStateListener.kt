/*
 * Bridges the install referrer client's callbacks into an Rx emitter. Each handled setup result,
 * and a disconnect, sends one ReferrerDetailsWrapper, ends the client connection and then
 * completes the stream.
 */
package com.app.adTranquilityPro.billing.domain

import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import io.reactivex.rxjava3.core.ObservableEmitter

class ReferrerStateListener(
    private val referrerClient: InstallReferrerClient,
    private val emitter: ObservableEmitter<ReferrerDetailsWrapper>
) : InstallReferrerStateListener {
    override fun onInstallReferrerSetupFinished(responseCode: Int) {
        when (responseCode) {
            InstallReferrerClient.InstallReferrerResponse.OK -> {
                // Only the OK case reads the referrer details, and it reads them before
                // endConnection closes the client.
                emitter.onNext(ReferrerDetailsWrapper(referrerClient.installReferrer))
                referrerClient.endConnection()
                emitter.onComplete()
            }

            // An unsupported feature and an unavailable service are not errors: both send a null
            // wrapper, so verification goes on without referrer data.
            InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED -> {
                emitter.onNext(ReferrerDetailsWrapper(null))
                referrerClient.endConnection()
                emitter.onComplete()
            }

            InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE -> {
                emitter.onNext(ReferrerDetailsWrapper(null))
                referrerClient.endConnection()
                emitter.onComplete()
            }
        }
    }

    /**
     * If a result was already sent, the emitter has terminated and Rx drops these calls from a
     * later disconnect.
     */
    override fun onInstallReferrerServiceDisconnected() {
        emitter.onNext(ReferrerDetailsWrapper(null))
        referrerClient.endConnection()
        emitter.onComplete()
    }
}
