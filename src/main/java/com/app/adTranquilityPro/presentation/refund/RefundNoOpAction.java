/*
 * Function0 that returns Unit.INSTANCE for every kind; no branch of the switch behaves
 * differently.
 */
package com.app.adTranquilityPro.presentation.refund;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class RefundNoOpAction implements Function0 {
  public final int kind;

  public RefundNoOpAction(int kind) {
    this.kind = kind;
  }

  @Override
  public final Object invoke() {
    switch (kind) {
      case 0:
        return Unit.INSTANCE;
      default:
        return Unit.INSTANCE;
    }
  }
}
