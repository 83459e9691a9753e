/*
 * A no-argument callback with no effect: every variant returns Unit and nothing else happens.
 */
package com.app.adTranquilityPro.billing.domain;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class BillingUnitFunction implements Function0 {
    // Selects which lambda body this instance runs.
    public final int variant;

    public BillingUnitFunction(int variant) {
        this.variant = variant;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Both sides of this branch lead to the same Unit return.
        if (this.variant != 0) {
            return Unit.INSTANCE;
        }
        return Unit.INSTANCE;
    }
}
