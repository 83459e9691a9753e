/*
 * Wraps a fixed UI action in a no-argument callback: the variant given at construction picks, on
 * each call, one action object, which goes to the supplied sink. Root and home contract actions
 * share the same untyped sink.
 */
package com.app.adTranquilityPro.presentation.home

import com.app.adTranquilityPro.app.ui.RootContract

/**
 * Sends a fixed action to [action]: variants 0 to 3 send root actions, the others home screen actions.
 */
class ActionCallbackAdapter(
    private val variant: Int,
    private val action: (Any) -> Unit
) : () -> Unit {

    override fun invoke() {
        // Any variant outside 0 to 11, negative ones included, falls to the else branch and sends
        // OnPause.
        when (variant) {
            0 -> action(RootContract.UiAction.CheckRateDialog)
            1 -> action(RootContract.UiAction.OnDisabledInternetDialog)
            2 -> action(RootContract.UiAction.OnHomeScreenOpened)
            3 -> action(RootContract.UiAction.OnDisabledInternetDialog)
            // From here on the actions come from HomeContract; variants 5, 6, 8, 10 and 11 all
            // send OnDismissInfoPopUp.
            4 -> action(HomeContract.UiAction.OnCTAButtonClick)
            5 -> action(HomeContract.UiAction.OnDismissInfoPopUp)
            6 -> action(HomeContract.UiAction.OnDismissInfoPopUp)
            7 -> action(HomeContract.UiAction.OnPrivacyShieldActivate)
            8 -> action(HomeContract.UiAction.OnDismissInfoPopUp)
            9 -> action(HomeContract.UiAction.OnSpamShieldActivate)
            10 -> action(HomeContract.UiAction.OnDismissInfoPopUp)
            11 -> action(HomeContract.UiAction.OnDismissInfoPopUp)
            else -> action(HomeContract.UiAction.OnPause)
        }
    }
}
