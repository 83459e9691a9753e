/*
 * Packs seven one-argument lambdas into one class. Each secondary constructor fixes an index and
 * target, and invoke casts p1 to the type that index expects. Indices 0 and 1 set up a
 * NavOptionsBuilder and return Unit. Indices 2 to 6 return a copy of a HomeContract.UiState with
 * fields taken from target.
 */
package com.app.adTranquilityPro.presentation.home

import androidx.navigation.NavController
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder
import com.app.adTranquilityPro.app.ui.data.SavedTimeData
import com.app.adTranquilityPro.vpn.domain.model.VpnStatusInfo

// Navigation option builders (index 0, 1) and home UI state updates (index 2 and up).
class UiStateReducer(
    private val index: Int,
    private val target: Any
) : (Any) -> Any {
    override fun invoke(p1: Any): Any = when (index) {
        0 -> {
            val target = target as NavController
            val argument = p1 as NavOptionsBuilder
            // Keeps the graph's start destination and drops everything above it; Unit is returned
            // to satisfy the Any result.
            argument.popUpTo(target.graph.startDestinationId)
            argument.launchSingleTop = true
            Unit
        }
        1 -> {
            val target = target as NavHostController
            val argument = p1 as NavOptionsBuilder
            argument.launchSingleTop = true
            // inclusive pops the graph's own entry too, which clears the whole graph from the back
            // stack before the new destination.
            argument.popUpTo(target.graph.id) {
                inclusive = true
            }
        }
        2 -> {
            // The string given to the String constructor is stored as countryCode.
            val target = target as String
            (p1 as HomeContract.UiState).copy(countryCode = target)
        }
        3 -> {
            val target = target as VpnStatusInfo
            (p1 as HomeContract.UiState).copy(
                isVpnConnected = target.level.equals(
                    other = "LEVEL_CONNECTED",
                    ignoreCase = true
                )
            )
        }
        4 -> {
            val target = target as HomeContract.LabelState
            (p1 as HomeContract.UiState).copy(labelState = target)
        }
        5 -> {
            val target = target as HomeContract.WarningType
            (p1 as HomeContract.UiState).copy(warningType = target)
        }
        else -> {
            // Index 6 lands here. Showing saved time also copies the blocked notification count
            // and the saved time.
            val argument = target as SavedTimeData
            val currentState = p1 as HomeContract.UiState
            currentState.copy(
                isSavedTimeShown = true,
                notifCountBlocked = argument.notifCountBlocked,
                savedTime = argument.savedTime
            )
        }
    }

    /**
     * Each constructor picks its index from the static type of its argument, so a
     * NavHostController held in a NavController-typed value gets index 0, not 1.
     */
    constructor(navController: NavController) : this(0, navController)
    constructor(navController: NavHostController) : this(1, navController)
    constructor(email: String) : this(2, email)
    constructor(level: VpnStatusInfo) : this(3, level)
    constructor(labelState: HomeContract.LabelState) : this(4, labelState)

    constructor(warningType: HomeContract.WarningType) : this(5, warningType)
    constructor(savedTimeData: SavedTimeData) : this(6, savedTimeData)
}
