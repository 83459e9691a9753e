/*
 * Copies a ContactUsContract.UiState with only its first field replaced: true when kind is 0,
 * false for any other kind.
 */
package com.app.adTranquilityPro.presentation.contactus;

import kotlin.jvm.functions.Function1;

public final class ContactUsStateUpdater implements Function1 {
  public final int kind;

  public ContactUsStateUpdater(int kind) {
    this.kind = kind;
  }

  @Override
  public final Object invoke(Object state) {
    switch (kind) {
      case 0:
        // Mask 62 (binary 111110) keeps fields two to six from the old state, so the other
        // literals here are ignored.
        return ContactUsContract.UiState.copy$default((ContactUsContract.UiState) state, true, null, false, 0, 0L, 0.0f, 62);
      case 1:
        return ContactUsContract.UiState.copy$default((ContactUsContract.UiState) state, false, null, false, 0, 0L, 0.0f, 62);
      default:
        return ContactUsContract.UiState.copy$default((ContactUsContract.UiState) state, false, null, false, 0, 0L, 0.0f, 62);
    }
  }
}
