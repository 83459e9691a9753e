/*
 * Kotlin callback that takes no argument, does nothing and always returns Unit.INSTANCE.
 */
package com.app.adTranquilityPro.exceeded;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NoOpFunction implements Function0<Unit> {
    @Override
    public final Unit invoke() {
        return Unit.INSTANCE;
    }
}
