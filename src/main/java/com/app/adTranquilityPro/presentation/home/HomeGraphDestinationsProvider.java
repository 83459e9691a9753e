/*
 * Supplies values for the home graph by kind: 4, 5 and 6 build an ObjectSerializer for the Home,
 * Settings and Support destination singletons, while 0 to 3 and any other kind return Unit.
 */
package com.app.adTranquilityPro.presentation.home;

import java.lang.annotation.Annotation;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.serialization.internal.ObjectSerializer;

public final class HomeGraphDestinationsProvider implements Function0 {
  public final int kind;

  public HomeGraphDestinationsProvider(int kind) {
    this.kind = kind;
  }

  @Override
  public final Object invoke() {
    switch (kind) {
      case 0:
        return Unit.INSTANCE;
      case 1:
        return Unit.INSTANCE;
      case 2:
        return Unit.INSTANCE;
      case 3:
        return Unit.INSTANCE;
      case 4:
        // Each call makes a new serializer whose serial name is the destination's fully qualified
        // class name, with an empty annotation array.
        return new ObjectSerializer("com.app.adTranquilityPro.presentation.home.HomeGraphDestinations.Home", HomeGraphDestinations.Home.INSTANCE, new Annotation[0]);
      case 5:
        return new ObjectSerializer("com.app.adTranquilityPro.presentation.home.HomeGraphDestinations.Settings", HomeGraphDestinations.Settings.INSTANCE, new Annotation[0]);
      case 6:
        return new ObjectSerializer("com.app.adTranquilityPro.presentation.home.HomeGraphDestinations.Support", HomeGraphDestinations.Support.INSTANCE, new Annotation[0]);
      default:
        return Unit.INSTANCE;
    }
  }
}
