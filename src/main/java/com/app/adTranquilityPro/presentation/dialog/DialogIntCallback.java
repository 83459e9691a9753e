/*
 * Function1 over an Integer: kind 0 unboxes it and returns Unit, and any other kind returns the
 * same int value boxed again.
 */
package com.app.adTranquilityPro.presentation.dialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class DialogIntCallback implements Function1 {
  public final int kind;

  public DialogIntCallback(int kind) {
    this.kind = kind;
  }

  @Override
  public final Object invoke(Object value) {
    // A non-Integer argument fails this cast; null fails at intValue.
    Integer number = (Integer) value;
    switch (kind) {
      case 0:
        number.intValue();
        return Unit.INSTANCE;
      case 1:
        return number.intValue();
      default:
        return number.intValue();
    }
  }
}
