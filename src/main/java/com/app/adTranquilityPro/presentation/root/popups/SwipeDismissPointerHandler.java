package com.app.adTranquilityPro.presentation.root.popups;

import androidx.compose.runtime.MutableFloatState;
import androidx.compose.ui.input.pointer.PointerInputChange;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SwipeDismissPointerHandler implements Function2 {
    public final float dismissThreshold;

    public final Function0<Unit> onDismiss;

    public final MutableFloatState offsetState;

    public SwipeDismissPointerHandler(float dismissThreshold, Function0<Unit> onDismiss, MutableFloatState offsetState) {
        this.dismissThreshold = dismissThreshold;
        this.onDismiss = onDismiss;
        this.offsetState = offsetState;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object input, Object delta) {
        // The boxed Float is unboxed here, so a null delta throws NullPointerException.
        invoke((PointerInputChange) input, (Float) delta);
        return Unit.INSTANCE;
    }

    private void invoke(PointerInputChange change, float dragAmount) {
        // Only upward drags accumulate towards dismissal
        if (dragAmount < 0.0f) {
            this.offsetState.k(this.offsetState.c() + dragAmount);
        }
        // With dismissThreshold 100 this passes once c() returns -100 or lower. A threshold of 0
        // passes whenever c() returns 0 or less.
        if (this.offsetState.c() <= (-this.dismissThreshold)) {
            // onDismiss runs before k(0.0f) on the same event.
            this.onDismiss.invoke();
            this.offsetState.k(0.0f);
        }
        // Runs on every event, whether or not dismissal fired.
        change.a();
    }
}
