/*
 * No-argument Kotlin callback in which modes 0 and 1 and every other value all return
 * Unit.INSTANCE. The mode therefore never changes the result, and invoking it has no side effect.
 */
package com.app.adTranquilityPro.onboarding.ui.authorization;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AuthNoOpFunction implements Function0 {
    public final int mode;

    public AuthNoOpFunction(int mode) {
        this.mode = mode;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                return Unit.INSTANCE;
            case 1:
                return Unit.INSTANCE;
            default:
                return Unit.INSTANCE;
        }
    }
}
