/*
 * Restart callback for a composable. When the Compose runtime calls it with a Composer, it runs
 * LosePrivilegeViewKt.LosePrivilegeView again with the two booleans captured at construction.
 */
package com.app.adTranquilityPro.presentation.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class LosePrivilegeViewContent implements Function2 {
    public final boolean isPrivileged;
    public final boolean showLoseWarning;
    public final int changed;

    public LosePrivilegeViewContent(int changed, boolean isPrivileged, boolean showLoseWarning) {
        this.isPrivileged = isPrivileged;
        this.showLoseWarning = showLoseWarning;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // The caller's changed value is unboxed and ignored. The captured mask with bit 0 set goes
        // through updateChangedFlags before the view is called.
        int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        LosePrivilegeViewKt.LosePrivilegeView(this.isPrivileged, this.showLoseWarning, composer, updatedChanged);
        return Unit.INSTANCE;
    }
}
