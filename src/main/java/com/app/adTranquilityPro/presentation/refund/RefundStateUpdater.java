/*
 * Copies a RefundContract.UiState with only its first field changed. Kinds 0, 2 and 4 and any
 * unknown kind set it to true; kinds 1, 3 and 5 set it to false.
 */
package com.app.adTranquilityPro.presentation.refund;

import kotlin.jvm.functions.Function1;

public final class RefundStateUpdater implements Function1 {
  public final int kind;

  public RefundStateUpdater(int kind) {
    this.kind = kind;
  }

  @Override
  public final Object invoke(Object state) {
    switch (kind) {
      case 0:
        // Mask 1022 (binary 1111111110) keeps fields two to ten from the old state, so only the
        // first literal is applied.
        return RefundContract.UiState.copy$default((RefundContract.UiState) state, true, 0, false, null, 0, 0L, 0.0f, null, null, 1022);
      case 1:
        return RefundContract.UiState.copy$default((RefundContract.UiState) state, false, 0, false, null, 0, 0L, 0.0f, null, null, 1022);
      case 2:
        return RefundContract.UiState.copy$default((RefundContract.UiState) state, true, 0, false, null, 0, 0L, 0.0f, null, null, 1022);
      case 3:
        return RefundContract.UiState.copy$default((RefundContract.UiState) state, false, 0, false, null, 0, 0L, 0.0f, null, null, 1022);
      case 4:
        return RefundContract.UiState.copy$default((RefundContract.UiState) state, true, 0, false, null, 0, 0L, 0.0f, null, null, 1022);
      case 5:
        return RefundContract.UiState.copy$default((RefundContract.UiState) state, false, 0, false, null, 0, 0L, 0.0f, null, null, 1022);
      default:
        // The default branch matches the even kinds, so kind 7, for example, sets the field to
        // true.
        return RefundContract.UiState.copy$default((RefundContract.UiState) state, true, 0, false, null, 0, 0L, 0.0f, null, null, 1022);
    }
  }
}
