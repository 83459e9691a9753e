/*
 * Fetches the selected VPN configs for one request and retries failures, running on the injected
 * dispatcher.
 */
package com.app.adTranquilityPro.vpn.usecase

import com.app.adTranquilityPro.vpn.api.request.VpnConfigRequest
import com.app.adTranquilityPro.vpn.domain.model.VpnConfigInfo
import com.app.adTranquilityPro.vpn.repository.VpnConfigRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class GetSelectedVpnConfigsUseCase(
    val dispatcher: CoroutineDispatcher,
    val repository: VpnConfigRepository
) {

    suspend operator fun invoke(request: VpnConfigRequest): Result<List<VpnConfigInfo>> {
        return withContext(dispatcher) {

            // Retries a failed request, returning the last result after MAX_ATTEMPTS tries
            var attempts = 0
            var result: Result<List<VpnConfigInfo>>
            do {

                // Every attempt sends the same request object, with no delay between tries.
                result = repository.getSelectedVpnConfigs(request)

                attempts++
            } while (result.isFailure && attempts < MAX_ATTEMPTS)

            result
        }
    }

    companion object {
        private const val MAX_ATTEMPTS = 3
    }
}
