/*
 * Callback that takes a Boolean, unboxes it and returns Unit.INSTANCE, with no other effect in any
 * mode.
 */
package com.app.adTranquilityPro.presentation.components;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class BooleanNoOpFunction implements Function1 {
    public final int mode;

    public BooleanNoOpFunction(int mode) {
        this.mode = mode;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0: {
                ((Boolean) obj).booleanValue();
                return Unit.INSTANCE;
            }
            default: {
                ((Boolean) obj).booleanValue();
                return Unit.INSTANCE;
            }
        }
    }
}
