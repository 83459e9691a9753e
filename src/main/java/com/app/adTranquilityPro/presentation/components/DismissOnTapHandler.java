/*
 * Tap handler that checks a dismissed state on each tap. When the state reads false, it sets a
 * flag true and then calls onClick. When the state reads true, the tap is ignored. Both modes run
 * identical code.
 */
package com.app.adTranquilityPro.presentation.components;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.geometry.Offset;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class DismissOnTapHandler implements Function1 {
    public final int mode;
    public final Function0 onClick;
    public final State dismissedState;
    public final MutableState dismissedFlag;

    public DismissOnTapHandler(Function0 onClick, State dismissedState, MutableState dismissedFlag, int mode) {
        this.mode = mode;
        this.onClick = onClick;
        this.dismissedState = dismissedState;
        this.dismissedFlag = dismissedFlag;
    }

    @Override
    public final Object invoke(Object value) {
        int mode = this.mode;
        Function0 onClick = this.onClick;
        MutableState dismissedFlag = this.dismissedFlag;
        State dismissedState = this.dismissedState;
        switch (mode) {
            case 0: {
                // The tap position is cast to Offset but never used, and a non-Offset argument
                // throws ClassCastException.
                Offset offset = (Offset) value;
                // The flag is set before onClick runs. If dismissedState reflects dismissedFlag, a
                // later tap reads true and skips onClick.
                if (!((Boolean) dismissedState.getValue()).booleanValue()) {
                    dismissedFlag.setValue(Boolean.TRUE);
                    onClick.invoke();
                }
                return Unit.INSTANCE;
            }
            default: {
                Offset offset = (Offset) value;
                if (!((Boolean) dismissedState.getValue()).booleanValue()) {
                    dismissedFlag.setValue(Boolean.TRUE);
                    onClick.invoke();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
