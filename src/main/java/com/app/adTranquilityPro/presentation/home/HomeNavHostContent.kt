/*
 * Wraps one of two composables as a (Composer, Int) function. Because the primary constructor is
 * private, index 0 always holds a NavController and draws HomeGraph, and index 1 holds a
 * side-effect Flow and draws RootNavHost. Both paths pass the same root state and action callback,
 * plus the changed flags with bit 1 set, and ignore the force argument.
 */
package com.app.adTranquilityPro.presentation.home

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.navigation.NavController
import com.app.adTranquilityPro.app.ui.RootContract
import com.app.adTranquilityPro.presentation.root.RootNavHost
import kotlinx.coroutines.flow.Flow

// Recomposition entry for the home graph (index 0) or the root nav host (index 1).
class HomeNavHostContent private constructor(
    private val index: Int,
    private val target: Any,
    private val rootAction: (RootContract.UiAction) -> Unit,
    private val rootUiState: RootContract.UiState,
    private val changed: Int
) : (Composer, Int) -> Unit {

    /**
     * The two public constructors differ by parameter types and order, and each fixes the index so
     * the cast in invoke matches what target holds.
     */
    constructor(
        rootNavController: NavController,
        rootAction: (RootContract.UiAction) -> Unit,
        rootUiState: RootContract.UiState,
        changed: Int
    ) : this(0, rootNavController, rootAction, rootUiState, changed)

    /**
     * The side-effect flow is kept in target under index 1, so it reaches RootNavHost in the third
     * position.
     */
    constructor(
        rootUiState: RootContract.UiState,
        rootAction: (RootContract.UiAction) -> Unit,
        rootSideEffect: Flow<*>,
        changed: Int
    ) : this(1, rootSideEffect, rootAction, rootUiState, changed)

    override fun invoke(
        composer: Composer,
        force: Int
    ) {
        // Only 0 and 1 are ever stored, so else means the root nav host.
        when (index) {
            0 -> HomeGraph(
                target as NavController,
                rootAction,
                rootUiState,
                composer,
                updateChangedFlags(changed or 1)
            )
            else -> RootNavHost(
                rootUiState,
                rootAction,
                target as Flow<*>,
                composer,
                updateChangedFlags(changed or 1)
            )
        }
    }
}
