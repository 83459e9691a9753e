/*
 * Kotlin callback that runs the wrapped action once per invocation and returns Unit, whatever the
 * mode.
 */
package com.app.adTranquilityPro.presentation.accountdeletion;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DelegatingAction implements Function0 {
    public final int mode;
    public final Function0 action;

    public DelegatingAction(Function0 action, int mode) {
        this.mode = mode;
        this.action = action;
    }

    @Override
    public final Object invoke() {
        int mode = this.mode;
        Function0 action = this.action;
        switch (mode) {
            case 0: {
                // The wrapped action's own return value is discarded, and any exception it throws
                // propagates to the caller.
                action.invoke();
                return Unit.INSTANCE;
            }
            default: {
                action.invoke();
                return Unit.INSTANCE;
            }
        }
    }
}
