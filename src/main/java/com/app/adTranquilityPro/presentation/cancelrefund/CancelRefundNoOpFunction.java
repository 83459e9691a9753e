/*
 * Callback for the cancel/refund flow that takes no argument, does nothing and returns
 * Unit.INSTANCE.
 */
package com.app.adTranquilityPro.presentation.cancelrefund;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CancelRefundNoOpFunction implements Function0 {
    @Override
    public final Object invoke() {
        return Unit.INSTANCE;
    }
}
