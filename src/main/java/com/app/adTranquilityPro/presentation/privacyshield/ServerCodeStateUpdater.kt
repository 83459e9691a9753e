/*
 * Reducer that marks the location state as loading, clears the changing flag, promotes the
 * selected server ID to connected, reads the connected code from the shared reference at call
 * time, and sets the VPN-enabled flag.
 */
package com.app.adTranquilityPro.presentation.privacyshield

import kotlin.jvm.internal.Ref

class ServerCodeStateUpdater(
    val selectedServerRef: Ref.ObjectRef<String>,
    val enabled: Boolean
) : (Any?) -> Any? {

    override fun invoke(it: Any?): Any? {
        val state = it as ChangeVpnLocationContract.UiState
        return state.copy(
            isLoading = true,
            isChangingServer = false,
            connectedServerId = state.selectedServerId,
            connectedServerCode = selectedServerRef.element,
            isVpnEnabled = enabled
        )
    }
}
