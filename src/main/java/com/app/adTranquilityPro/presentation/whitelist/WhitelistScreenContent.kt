/*
 * Keeps every argument of one WhitelistScreen call, including the side-effect flow and the back,
 * refresh and deleted-popup callbacks, so Compose can replay that call when the screen's scope
 * recomposes; the suppression gives access to Compose members not visible outside that library.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.app.adTranquilityPro.presentation.whitelist

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import kotlinx.coroutines.flow.Flow

public class WhitelistScreenContent(
    public val screenState: WhitelistContract.UiState,
    public val sideEffect: Flow<WhitelistContract.SideEffect>,
    public val onAction: (WhitelistContract.UiAction) -> Unit,
    public val onBack: () -> Unit,
    public val onRefresh: () -> Unit,
    public val showDeletedPopup: () -> Unit,
    public val changedFlags: Int,
    public val defaultFlags: Int,
) : Function2<Composer, Int, Unit> {
    /**
     * p2 is unused; the replay always reuses the stored flags, with bit 0 forced on.
     */
    override fun invoke(p1: Composer, p2: Int) {
        // Restarts the screen with the caller's changed and default flags.
        WhitelistScreen(
            screenState = screenState,
            sideEffect = sideEffect,
            onAction = onAction,
            onBack = onBack,
            onRefresh = onRefresh,
            showDeletedPopup = showDeletedPopup,
            p1,
            updateChangedFlags(changedFlags or 1),
            defaultFlags,
        )
    }
}
