/*
 * Groups several single-purpose lambdas behind one function type, where the variant chosen at
 * construction decides how the untyped input is cast and changed. Variants 0 to 8 set options on
 * navigation builders in place and return Unit. Variant 9 ignores its input. Variant 10 and higher
 * return an altered copy of a home UiState.
 */
package com.app.adTranquilityPro.presentation.home

import androidx.navigation.NavOptionsBuilder
import androidx.navigation.PopUpToBuilder
import com.app.adTranquilityPro.presentation.root.RootNavGraph

/**
 * Navigation option builders and home UI state updates; [variant] selects which one runs on the input.
 */
class ActionForwarder(
    private val variant: Int
) : (Any?) -> Any {

    override fun invoke(input: Any?): Any {
        // The cast in each branch must match the variant; for example, passing a PopUpToBuilder to
        // variant 0 throws ClassCastException.
        return when (variant) {
            0 -> {
                (input as NavOptionsBuilder).launchSingleTop = true
                Unit
            }
            1 -> {
                val builder = input as NavOptionsBuilder
                // Pops the back stack up to Home and, through variant 2, removes Home itself too,
                // so the new destination takes its place; single top then keeps a second copy off
                // the top.
                builder.popUpTo(RootNavGraph.Home) { ActionForwarder(2)(this) }
                builder.launchSingleTop = true
                Unit
            }
            2 -> {
                (input as PopUpToBuilder).inclusive = true
                Unit
            }
            3 -> {
                (input as NavOptionsBuilder).launchSingleTop = true
                Unit
            }
            4 -> {
                (input as NavOptionsBuilder).launchSingleTop = true
                Unit
            }
            5 -> {
                (input as NavOptionsBuilder).launchSingleTop = true
                Unit
            }
            6 -> {
                (input as NavOptionsBuilder).launchSingleTop = true
                Unit
            }
            7 -> {
                (input as NavOptionsBuilder).launchSingleTop = true
                Unit
            }
            8 -> {
                (input as PopUpToBuilder).inclusive = true
                Unit
            }
            // The list is ignored
            9 -> Unit
            // Variants 10, 11 and else each reset one field (the warning type, the info pop-up
            // visibility, the loading flag); any input that is not a UiState throws.
            10 -> (input as HomeContract.UiState).copy(warningType = HomeContract.WarningType.None)
            11 -> (input as HomeContract.UiState).copy(isInfoPopUpVisible = false)
            else -> (input as HomeContract.UiState).copy(isLoading = false)
        }
    }
}
