/*
 * Restart callback for a composable. When the Compose runtime invokes it with a Composer, it calls
 * AuthScreenKt.AuthLogo again with the modifier and flags captured at construction.
 */
package com.app.adTranquilityPro.onboarding.ui.authorization;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class AuthScreenContent2 implements Function2 {
    public final Modifier modifier;
    public final int changed;
    public final int defaultFlags;

    public AuthScreenContent2(Modifier modifier, int changed, int defaultFlags) {
        this.modifier = modifier;
        this.changed = changed;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // The changed argument from the caller is unboxed but not used. Instead, the captured mask
        // with bit 0 set is passed through updateChangedFlags, and the result goes to AuthLogo.
        int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        AuthScreenKt.AuthLogo(this.modifier, composer, updatedChanged, this.defaultFlags);
        return Unit.INSTANCE;
    }
}
