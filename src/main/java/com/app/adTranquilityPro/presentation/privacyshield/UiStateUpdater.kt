/*
 * Shared reducer and result handler, where id picks the branch and value carries its captured
 * argument. Ids 0 to 4 cast the incoming state and return a modified copy: ids 0 to 2 and 4 work
 * on the location-change state, and id 3 works on the privacy-shield state. Any other id treats
 * its input as an activity result and forwards a permission outcome instead of returning state.
 */
package com.app.adTranquilityPro.presentation.privacyshield

import android.app.Activity
import androidx.activity.result.ActivityResult
import com.app.adTranquilityPro.vpn.domain.model.SelectedSrvConfig
import com.app.adTranquilityPro.vpn.domain.model.SrvListItem
import kotlin.jvm.internal.Ref

// Shared state reducer; [id] picks the update and [value] holds its captured argument
class UiStateUpdater(val id: Int, val value: Any?) : (Any?) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(it: Any?): Any? {
        return when (id) {
            0 -> {
                val list = value as List<SrvListItem>
                (it as ChangeVpnLocationContract.UiState).copy(isChangingServer = false, serverList = list)
            }
            1 -> {
                val config = value as SelectedSrvConfig
                (it as ChangeVpnLocationContract.UiState).copy(
                    connectedServerId = config.serverId,
                    connectedServerCode = config.serverCode
                )
            }
            2 -> {
                val ref = value as Ref.ObjectRef<String>
                val state = it as ChangeVpnLocationContract.UiState
                // The code is read from the reference when the reducer runs, so a value set after
                // construction is the one stored.
                state.copy(connectedServerId = state.selectedServerId, connectedServerCode = ref.element)
            }
            3 -> {
                val countryCode = value as String
                (it as PrivacyShieldContract.UiState).copy(countryCode = countryCode)
            }
            4 -> {
                val changed = value as ChangeVpnLocationContract.UiAction.OnVpnSrvChanged
                val state = it as ChangeVpnLocationContract.UiState
                val code = changed.serverCode
                // Only the exact lowercase code "uk" becomes "gb": for example, "uk" stores "gb",
                // while "UK" or "de" pass through unchanged.
                val mappedCode = if (code == "uk") "gb" else code
                state.copy(
                    isChangingServer = true,
                    selectedServerId = changed.serverId,
                    selectedServerCode = mappedCode
                )
            }
            else -> {
                val uiAction = value as (PrivacyShieldContract.UiAction) -> Unit
                val result = it as ActivityResult
                // Any result code other than RESULT_OK, including a cancelled request, counts as
                // denied.
                if (result.resultCode == Activity.RESULT_OK) {
                    uiAction(PrivacyShieldContract.UiAction.OnPermissionGranted)
                } else {
                    uiAction(PrivacyShieldContract.UiAction.OnPermissionDenied)
                }
                Unit
            }
        }
    }
}
