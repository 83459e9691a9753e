/*
 * No-argument callback for the cancel confirmation flow. Modes 0, 1 and 2 and every other value
 * all return Unit.INSTANCE and do nothing else.
 */
package com.app.adTranquilityPro.presentation.cancelu441onfirmation;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CancelConfirmationNoOpFunction implements Function0 {
    public final int mode;

    public CancelConfirmationNoOpFunction(int mode) {
        this.mode = mode;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                return Unit.INSTANCE;
            case 1:
                return Unit.INSTANCE;
            case 2:
                return Unit.INSTANCE;
            default:
                return Unit.INSTANCE;
        }
    }
}
