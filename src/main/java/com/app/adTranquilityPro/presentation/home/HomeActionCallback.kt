/*
 * Holds seven unrelated home screen bodies in one no-argument function object. The index picks the
 * body, and target and argument are cast to the types that body needs, so a mismatched pair throws
 * ClassCastException only when invoked. Bodies 0 and 5 yield a Boolean, and the others yield
 * whatever their last call returns.
 */
package com.app.adTranquilityPro.presentation.home

import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import com.app.adTranquilityPro.app.ui.RootContract
import com.app.adTranquilityPro.presentation.root.RootNavGraph
import com.app.adTranquilityPro.receiver.NotificationNetworkReceiver
import kotlinx.coroutines.CoroutineScope

// Shared callback for several home screen actions; index picks the body.
class HomeActionCallback(
    private val target: Any,
    private val index: Int,
    private val argument: Any
) : () -> Any? {
    override fun invoke(): Any? = when (index) {
        0 -> {
            val target = target as String
            val argument = argument as MainBottomNavItem
            // Matches a route class name against the simple name of the item's route class; for
            // example, "Home" matches an item whose route is of class Home, and a null simpleName
            // never matches.
            target == argument.route::class.simpleName
        }
        1 -> {
            val target = target as NavController
            val argument = argument as MainBottomNavItem
            target.navigate(route = argument.route) {
                // Popping back to the graph's start destination keeps tab switches from piling up
                // on the back stack, and launchSingleTop stops a second copy of the chosen tab.
                popUpTo(target.graph.startDestinationId)
                launchSingleTop = true
            }
        }
        2 -> {
            val target = target as (RootContract.UiAction) -> Unit
            val navController = argument as NavController
            // The support screen is reported as closed before navigating back to Home.
            target(RootContract.UiAction.OnSupportScreenOpened(false))
            navController.navigate(RootNavGraph.Home) {
                launchSingleTop = true
            }
        }
        3 -> {
            val target = target as (HomeContract.UiAction) -> Unit
            val shieldUIState = argument as HomeContract.ShieldUIState
            target(HomeContract.UiAction.OnShieldClick(shieldUIState.shieldType))
        }
        4 -> {
            val target = target as HomeViewModel
            val argument = argument as CoroutineScope
            with(target) {
                // The popup carries the cancelled plan's end date, or an empty string when no
                // stored plan is cancelled.
                argument.emitSideEffect(
                    HomeContract.SideEffect.ShowCanceledPlanPopUp(
                        planCanceled = target.subscriptionInteractor.subscriptionStorage.getCanceledPlan()
                    )
                )
            }
        }
        5 -> {
            val target = target as MutableState<Boolean>
            val argument = argument as MutableState<Boolean>
            // True when either of the two dialog flags is set.
            target.value || argument.value
        }
        else -> {
            val target = target as (HomeContract.UiAction) -> Unit
            val argument = argument as () -> Unit
            target(
                HomeContract.UiAction.OnInternetConnectedChange(
                    isConnected = false.takeIf { !NotificationNetworkReceiver.isConnected() }
                )
            )
            // The given callback runs between the connectivity update and OnResume.
            argument()
            target(HomeContract.UiAction.OnResume)
        }
    }
}
