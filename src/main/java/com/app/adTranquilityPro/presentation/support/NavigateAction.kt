/*
 * Turns a tap on a support entry into a reported UI action and then calls the given navigation
 * callback, which is the same callback for every branch.
 */
package com.app.adTranquilityPro.presentation.support

internal class NavigateAction(
    private val onAction: (SupportContract.UiAction) -> Unit,
    private val navigate: () -> Unit,
    private val branch: Int,
) : Function0<Unit> {
    override fun invoke() {
        // Branch 0 is contact us and 1 is report an issue. Any other value means cancel and
        // refund.
        when(branch) {
            0 -> {
                onAction(SupportContract.UiAction.OnContactUsClick)
                navigate()
            }
            1 -> {
                onAction(SupportContract.UiAction.OnReportAnIssueClick)
                navigate()
            }
            else -> {
                onAction(SupportContract.UiAction.OnCancelAndRefundClick)
                navigate()
            }
        }
    }
}
