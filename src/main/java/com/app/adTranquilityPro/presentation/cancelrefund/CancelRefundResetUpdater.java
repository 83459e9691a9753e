/*
 * Function that resets a cancel/refund UI state. It calls copy with false for every later flag
 * argument and null for both object arguments, so only the first flag varies.
 */
package com.app.adTranquilityPro.presentation.cancelrefund;

import kotlin.jvm.functions.Function1;

public final class CancelRefundResetUpdater implements Function1 {
    public final int mode;

    public CancelRefundResetUpdater(int mode) {
        this.mode = mode;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Mode 0 sets the first flag to true, while mode 1 and any other mode set it to false, so
        // only mode 0 gives a different result.
        switch (this.mode) {
            case 0:
                return CancelRefundContract.UiState.copy((CancelRefundContract.UiState) obj, true, null, false, null, false, false, false, false, false, false, 1022);
            case 1:
                return CancelRefundContract.UiState.copy((CancelRefundContract.UiState) obj, false, null, false, null, false, false, false, false, false, false, 1022);
            default:
                return CancelRefundContract.UiState.copy((CancelRefundContract.UiState) obj, false, null, false, null, false, false, false, false, false, false, 1022);
        }
    }
}
