package com.app.adTranquilityPro.presentation.home

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavController
import com.app.adTranquilityPro.presentation.root.RootNavGraph

/**
 * Hides both internet connection pop-ups. Variants 0 and 1 then open the spam shield or privacy shield
 * screen through the root nav controller in [target]; any other variant only hides them while the
 * [State] in [target] reports them visible.
 */
class PopUpDismissAction(
    private val target: Any,
    private val showInternetConnectionLosePopUp: MutableState<Boolean>,
    private val showInternetConnectionRestoredPopUp: MutableState<Boolean>,
    private val variant: Int
) : () -> Unit {

    override fun invoke() {
        // The type of target depends on the variant: a NavController for 0 and 1, a State for any
        // other. Any other type throws ClassCastException.
        when (variant) {
            0 -> {
                val rootNavController = target as NavController
                showInternetConnectionLosePopUp.value = false
                showInternetConnectionRestoredPopUp.value = false
                // Both pop-ups are already hidden by the time navigation starts, whether or not
                // they were showing.
                rootNavController.navigate(RootNavGraph.SpamShieldScreen)
            }
            1 -> {
                val rootNavController = target as NavController
                showInternetConnectionLosePopUp.value = false
                showInternetConnectionRestoredPopUp.value = false
                rootNavController.navigate(RootNavGraph.PrivacyShieldScreen)
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val isInternetPopUpVisible = target as State<Boolean>
                // If the pop-ups are not reported visible, neither flag changes.
                if (isInternetPopUpVisible.value) {
                    showInternetConnectionLosePopUp.value = false
                    showInternetConnectionRestoredPopUp.value = false
                }
            }
        }
    }
}
