/*
 * Packages the arguments of one composable call so the Compose runtime can later re-run it as a
 * (Composer, Int) function. The three constructors fill the same five fields, each taking its
 * parameters in a different order. invoke then casts value and action back to the types needed by
 * the branch that type picks, so each pairing must match that branch or the cast throws.
 */
package com.app.adTranquilityPro.app.ui.views

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.app.adTranquilityPro.onboarding.ui.permissions.SSPermissionDialog
import com.app.adTranquilityPro.presentation.blockedspam.BlockedSpamCardContent
import com.app.adTranquilityPro.presentation.blockedspam.BlockedSpamViewModel
import com.app.adTranquilityPro.presentation.dialog.AnimatedDialogView
import com.app.adTranquilityPro.presentation.home.HomeContract
import com.app.adTranquilityPro.presentation.home.ShieldButton
import com.app.adTranquilityPro.presentation.privacyshield.ChangeVpnLocationScreen
import com.app.adTranquilityPro.vpn.domain.model.SrvListItem

// Re-runs one of several composables with its captured arguments; [type] selects which one.
class ComposableActionLambda : (Composer, Int) -> Unit {
    /**
     * 0 to 4 pick a fixed composable; any other number, such as 7, falls through to
     * ChangeVpnLocationScreen.
     */
    val type: Int
    val value: Any
    val action: Function<*>
    val flag: Boolean
    val changed: Int

    /**
     * Always builds a type 4 instance, which runs the ShieldButton branch.
     */
    constructor(state: HomeContract.ShieldUIState, onShieldClick: () -> Unit, flag: Boolean, changed: Int) {
        this.type = 4
        this.value = state
        this.action = onShieldClick
        this.flag = flag
        this.changed = changed
    }

    constructor(value: Any, flag: Boolean, action: Function<*>, changed: Int, type: Int) {
        this.type = type
        this.value = value
        this.flag = flag
        this.action = action
        this.changed = changed
    }

    /**
     * Here value is itself a function, which suits types 1 and 3, where it is cast to a second
     * callback or to composable content.
     */
    constructor(flag: Boolean, action: () -> Unit, value: Function<*>, changed: Int, type: Int) {
        this.type = type
        this.flag = flag
        this.action = action
        this.value = value
        this.changed = changed
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, force: Int) {
        when (type) {
            // Every branch sets bit 0 of the stored changed mask before updateChangedFlags,
            // marking the call as forced so the composable does not skip on unchanged arguments.
            0 -> TurnShieldButton(
                value as HomeContract.MainCTAButtonState,
                flag,
                action as () -> Unit,
                composer,
                updateChangedFlags(changed or 1)
            )
            // action is passed as the first callback and value as the second.
            1 -> SSPermissionDialog(
                flag,
                action as () -> Unit,
                value as () -> Unit,
                composer,
                updateChangedFlags(changed or 1)
            )
            2 -> BlockedSpamCardContent(
                value as BlockedSpamViewModel.SpamItem,
                flag,
                action as (BlockedSpamViewModel.SpamItem) -> Unit,
                composer,
                updateChangedFlags(changed or 1)
            )
            3 -> AnimatedDialogView(
                flag,
                action as () -> Unit,
                value as @Composable () -> Unit,
                composer,
                updateChangedFlags(changed or 1)
            )
            4 -> ShieldButton(
                value as HomeContract.ShieldUIState,
                action as () -> Unit,
                flag,
                composer,
                updateChangedFlags(changed or 1)
            )
            else -> ChangeVpnLocationScreen(
                value as SrvListItem,
                flag,
                action as (Any?, Any?) -> Unit,
                composer,
                updateChangedFlags(changed or 1)
            )
        }
    }
}
