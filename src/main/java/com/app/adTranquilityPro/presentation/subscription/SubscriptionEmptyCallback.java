/*
 * A no-argument callback that returns Kotlin's Unit singleton for every caseIndex.
 */
package com.app.adTranquilityPro.presentation.subscription;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SubscriptionEmptyCallback implements Function0 {
    public final int caseIndex;

    public SubscriptionEmptyCallback(int caseIndex) {
        this.caseIndex = caseIndex;
    }

    @Override
    public final Object invoke() {
        // All three branches return Unit.INSTANCE and do nothing else, so the index never changes
        // the outcome.
        switch (caseIndex) {
            case 0:
                return Unit.INSTANCE;
            case 1:
                return Unit.INSTANCE;
            default:
                return Unit.INSTANCE;
        }
    }
}
