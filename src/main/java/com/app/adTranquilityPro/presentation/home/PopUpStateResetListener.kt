/*
 * Keeps the internet pop-up flags, which are shared Compose states, in step with navigation: the
 * listener is registered on a nav host controller, and each destination change is checked against
 * that controller's start route.
 */
package com.app.adTranquilityPro.presentation.home

import android.os.Bundle
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavHostController

// Hides the internet connection pop-ups once the destination is no longer the graph's start destination
class PopUpStateResetListener(
    private val navController: NavHostController,
    private val showInternetConnectionLosePopUp: MutableState<Boolean>,
    private val showInternetConnectionRestoredPopUp: MutableState<Boolean>
) : NavController.OnDestinationChangedListener {

    override fun onDestinationChanged(
        controller: NavController,
        destination: NavDestination,
        arguments: Bundle?
    ) {

        // Compares against navController's graph, not the controller argument; moving from the
        // start route to any other route sets both flags false, while returning to the start route
        // leaves them as they are.
        if (destination.route != navController.graph.startDestinationRoute){
            showInternetConnectionLosePopUp.value = false
            showInternetConnectionRestoredPopUp.value = false
        }
    }
}
