/*
 * Turns a parameterless callback into one RootContract.UiAction sent to rootUiAction, with the
 * action fixed by the id given at construction. Each invoke sends exactly one action and returns
 * nothing, so the same instance can fire repeatedly with the same result.
 */
package com.app.adTranquilityPro.presentation.root

import com.app.adTranquilityPro.app.ui.RootContract

class RootUiActionCallback(
    val id: Int,
    val rootUiAction: (RootContract.UiAction) -> Unit
) : () -> Unit {
    /**
     * Every call builds its action anew; for OnPlanRefund this means a new object each time,
     * holding true and a null second argument.
     */
    override fun invoke() {
        when (id) {
            0 -> {
                rootUiAction(RootContract.UiAction.GoogleReviewSuccess)
            }

            1 -> {
                rootUiAction(RootContract.UiAction.ShowDeleteWebsitePopup)
            }

            // Ids 2, 3 and 4 send the identical OnPlanRefund(true, null) action.
            2 -> {
                rootUiAction(RootContract.UiAction.OnPlanRefund(true, null))
            }

            3 -> {
                rootUiAction(RootContract.UiAction.OnPlanRefund(true, null))
            }

            4 -> {
                rootUiAction(RootContract.UiAction.OnPlanRefund(true, null))
            }

            5 -> {
                rootUiAction(RootContract.UiAction.OnAccountDelete)
            }

            6 -> {
                rootUiAction(RootContract.UiAction.OnGoogleAccountDeleteAndHasOtherSubscription)
            }

            7 -> {
                rootUiAction(RootContract.UiAction.ReportSuccess)
            }

            8 -> {
                rootUiAction(RootContract.UiAction.OnCancelSubscriptionWithinRefund)
            }

            9 -> {
                rootUiAction(RootContract.UiAction.OnCancelSubscriptionAfterRefund)
            }

            10 -> {
                rootUiAction(RootContract.UiAction.OnRemindMeLater)
            }

            else -> {
                // Every id outside 0 to 10, negatives included, dismisses the rate dialog.
                rootUiAction(RootContract.UiAction.OnDismissRateDialog)
            }
        }
    }
}
