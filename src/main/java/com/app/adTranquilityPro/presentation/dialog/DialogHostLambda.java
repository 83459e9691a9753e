/*
 * Composes one of three dialogs with the stored arguments, chosen by kind: 0 for
 * StripeConfirmAccountDeletion, 1 for DisableAllProtectionDialog, any other value for
 * NoInternetConnectionDialog. Each branch passes the same visible flag, two actions and defaults,
 * and returns Unit.
 */
package com.app.adTranquilityPro.presentation.dialog;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class DialogHostLambda implements Function2 {
  public final int kind;
  public final boolean visible;
  public final Function0 primaryAction;
  public final Function0 secondaryAction;
  public final int changed;
  public final int defaults;

  /**
   * kind comes last in the constructor but fixes which dialog invoke draws; kind 5, for example,
   * falls to the default branch and shows the no-internet dialog.
   */
  public DialogHostLambda(boolean visible, Function0 primaryAction, Function0 secondaryAction, int changed, int defaults, int kind) {
    this.kind = kind;
    this.visible = visible;
    this.primaryAction = primaryAction;
    this.secondaryAction = secondaryAction;
    this.changed = changed;
    this.defaults = defaults;
  }

  @Override
  public final Object invoke(Object composer, Object flags) {
    // In every branch the flags argument must be an Integer or the cast throws; its value is
    // dropped, and changed | 1 goes through updateChangedFlags instead.
    switch (kind) {
      case 0:
        ((Integer) flags).intValue();
        DeleteAccountDialogKt.StripeConfirmAccountDeletion(visible, primaryAction, secondaryAction, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
        return Unit.INSTANCE;
      case 1:
        ((Integer) flags).intValue();
        DisableAllProtectionDialogKt.DisableAllProtectionDialog(visible, primaryAction, secondaryAction, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
        return Unit.INSTANCE;
      default:
        ((Integer) flags).intValue();
        NoInternetConnectionDialogKt.NoInternetConnectionDialog(visible, primaryAction, secondaryAction, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
        return Unit.INSTANCE;
    }
  }
}
