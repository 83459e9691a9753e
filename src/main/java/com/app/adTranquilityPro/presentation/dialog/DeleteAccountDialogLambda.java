/*
 * Wraps a call to AccountDeletionDialog as a Function2 of composer and flags, holding the two
 * booleans, two actions and flag ints so the dialog can be composed again with the same arguments.
 */
package com.app.adTranquilityPro.presentation.dialog;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class DeleteAccountDialogLambda implements Function2 {
  public final boolean visible;
  public final boolean enabled;
  public final Function0 primaryAction;
  public final Function0 secondaryAction;
  public final int changed;
  public final int defaults;

  public DeleteAccountDialogLambda(boolean visible, boolean enabled, Function0 primaryAction, Function0 secondaryAction, int changed, int defaults) {
    this.visible = visible;
    this.enabled = enabled;
    this.primaryAction = primaryAction;
    this.secondaryAction = secondaryAction;
    this.changed = changed;
    this.defaults = defaults;
  }

  @Override
  public final Object invoke(Object composer, Object flags) {
    ((Integer) flags).intValue();
    // Bit 1 is ORed into the stored changed flags before updateChangedFlags, and defaults passes
    // through as stored; the flags argument is cast but its value is unused.
    DeleteAccountDialogKt.AccountDeletionDialog(visible, enabled, primaryAction, secondaryAction, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
    return Unit.INSTANCE;
  }
}
