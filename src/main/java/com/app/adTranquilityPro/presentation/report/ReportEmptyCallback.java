/*
 * A no-argument callback that does nothing and always returns Kotlin's Unit singleton.
 */
package com.app.adTranquilityPro.presentation.report;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ReportEmptyCallback implements Function0<Unit> {
    @Override
    public final Unit invoke() {
        return Unit.INSTANCE;
    }
}
