/*
 * Wraps a three-argument cancellation callback's nullable plan code, provider and flag in
 * RootContract.UiAction.OnCancellationSuccess and hands it to the root action handler.
 */
package com.app.adTranquilityPro.presentation.root

import com.app.adTranquilityPro.app.ui.RootContract

class CancellationForwarder(val rootUiAction: Function1<RootContract.UiAction, Unit>) : Function3<String?, String, Boolean, Unit> {
    override fun invoke(refundPlanCode: String?, planProvider: String, booleanValue: Boolean) {
        rootUiAction.invoke(RootContract.UiAction.OnCancellationSuccess(refundPlanCode, planProvider, booleanValue))
    }
}
