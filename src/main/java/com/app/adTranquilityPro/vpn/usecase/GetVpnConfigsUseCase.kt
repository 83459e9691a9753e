/*
 * Fetches all VPN configs, retrying failures, and runs on the injected dispatcher.
 */
package com.app.adTranquilityPro.vpn.usecase

import com.app.adTranquilityPro.vpn.domain.model.VpnConfigInfo
import com.app.adTranquilityPro.vpn.repository.VpnConfigRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class GetVpnConfigsUseCase(
    val dispatcher: CoroutineDispatcher,
    val repository: VpnConfigRepository
) {

    suspend operator fun invoke(): Result<List<VpnConfigInfo>> {

        return withContext(dispatcher) {

            // Retries a failed request, returning the last result after MAX_ATTEMPTS tries
            var attempts = 0
            var result: Result<List<VpnConfigInfo>>
            do {

                // The tries happen back to back, with no delay between them.
                result = repository.getVpnConfigs()

                attempts++
            } while (result.isFailure && attempts < MAX_ATTEMPTS)

            result
        }
    }

    companion object {
        private const val MAX_ATTEMPTS = 3
    }
}
