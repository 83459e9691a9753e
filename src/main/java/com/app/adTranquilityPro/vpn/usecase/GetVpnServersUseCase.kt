/*
 * Fetches the VPN server list from the repository on the injected dispatcher and returns the
 * repository's Result unchanged, so callers handle failure themselves.
 */
package com.app.adTranquilityPro.vpn.usecase

import com.app.adTranquilityPro.vpn.domain.model.SrvListItem
import com.app.adTranquilityPro.vpn.repository.VpnConfigRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class GetVpnServersUseCase(
    private val dispatcher: CoroutineDispatcher,
    private val repository: VpnConfigRepository,
) {

    suspend operator fun invoke(): Result<List<SrvListItem>> = withContext(dispatcher) {
        repository.getVpnServers()
    }
}
