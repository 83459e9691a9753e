/*
 * A Function0 that does nothing and returns Unit.INSTANCE on every call.
 */
package com.app.adTranquilityPro.presentation.contactus;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ContactUsUnitAction implements Function0 {
  @Override
  public final Object invoke() {
    return Unit.INSTANCE;
  }
}
