/*
 * Copies a LastChanceOfferContract.UiState with one of its three fields replaced: kinds 0 and 2
 * set the first true, kinds 1, 3, 4 and 5 set it false, any other kind sets the second true.
 */
package com.app.adTranquilityPro.presentation.lastchanceoffer;

import kotlin.jvm.functions.Function1;

public final class LastChanceOfferStateUpdater2 implements Function1 {
  public final int kind;

  public LastChanceOfferStateUpdater2(int kind) {
    this.kind = kind;
  }

  @Override
  public final Object invoke(Object state) {
    switch (kind) {
      case 0:
        // Mask 6 (binary 110) keeps the second and third fields from the old state, so only the
        // first literal takes effect.
        return LastChanceOfferContract.UiState.copy$default((LastChanceOfferContract.UiState) state, true, false, false, 6, null);
      case 1:
        return LastChanceOfferContract.UiState.copy$default((LastChanceOfferContract.UiState) state, false, false, false, 6, null);
      case 2:
        return LastChanceOfferContract.UiState.copy$default((LastChanceOfferContract.UiState) state, true, false, false, 6, null);
      case 3:
        return LastChanceOfferContract.UiState.copy$default((LastChanceOfferContract.UiState) state, false, false, false, 6, null);
      case 4:
        return LastChanceOfferContract.UiState.copy$default((LastChanceOfferContract.UiState) state, false, false, false, 6, null);
      case 5:
        return LastChanceOfferContract.UiState.copy$default((LastChanceOfferContract.UiState) state, false, false, false, 6, null);
      default:
        // Mask 5 (binary 101) keeps the first and third fields, so only the second, true, is
        // applied.
        return LastChanceOfferContract.UiState.copy$default((LastChanceOfferContract.UiState) state, false, true, false, 5, null);
    }
  }
}
