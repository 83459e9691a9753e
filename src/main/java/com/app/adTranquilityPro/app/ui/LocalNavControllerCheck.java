/*
 * Supplies one of four no-argument bodies chosen by variant: variants 0, 1 and 2 return Unit, and
 * any other value reads the navigation host composition local and then throws
 * IllegalStateException saying no nav controller was provided.
 */
package com.app.adTranquilityPro.app.ui;

import androidx.compose.runtime.ProvidableCompositionLocal;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LocalNavControllerCheck implements Function0 {
    // Selects which lambda body this instance runs.
    public final int variant;

    public LocalNavControllerCheck(int variant) {
        this.variant = variant;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return Unit.INSTANCE;
            case 1:
                return Unit.INSTANCE;
            case 2:
                return Unit.INSTANCE;
            default:
                ProvidableCompositionLocal navControllerLocal = MainActivityNewKtKt.getLocalNavHostController();
                // The throw happens on every call that reaches this branch, so invoke never
                // returns for a variant outside 0 to 2.
                throw new IllegalStateException("No LocalNavController provided".toString());
        }
    }
}
