/*
 * Function0 that returns Unit.INSTANCE for every kind; case 0 and the default branch do the same
 * thing.
 */
package com.app.adTranquilityPro.presentation.privacyshield;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PrivacyShieldNoOpAction implements Function0 {
  public final int kind;

  public PrivacyShieldNoOpAction(int kind) {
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
