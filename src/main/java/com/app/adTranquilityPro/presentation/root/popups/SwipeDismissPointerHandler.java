package com.app.adTranquilityPro.presentation.root.popups;

import androidx.compose.runtime.MutableFloatState;
import androidx.compose.ui.input.pointer.PointerInputChange;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SwipeDismissPointerHandler implements Function2<PointerInputChange, Float, Unit> {
    public final float dismissThreshold;

    public final Function0<Unit> onDismiss;

    public final MutableFloatState offsetState;

    public SwipeDismissPointerHandler(float dismissThreshold, Function0<Unit> onDismiss, MutableFloatState offsetState) {
        this.dismissThreshold = dismissThreshold;
        this.onDismiss = onDismiss;
        this.offsetState = offsetState;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Unit invoke(PointerInputChange input, Float delta) {
        // The boxed Float is unboxed here, so a null delta throws NullPointerException.
        invoke(input, delta.floatValue());
        return Unit.INSTANCE;
    }

    private void invoke(PointerInputChange change, float dragAmount) {
        // Only upward drags accumulate towards dismissal
        if (dragAmount < 0.0f) {
            this.offsetState.setFloatValue(this.offsetState.getFloatValue() + dragAmount);
        }
        // With dismissThreshold 100 this passes once the offset reaches -100 or lower. A
        // threshold of 0 passes whenever the offset is 0 or less.
        if (this.offsetState.getFloatValue() <= (-this.dismissThreshold)) {
            // onDismiss runs before the offset is reset on the same event.
            this.onDismiss.invoke();
            this.offsetState.setFloatValue(0.0f);
        }
        // Runs on every event, whether or not dismissal fired.
        change.consume();
    }
}
