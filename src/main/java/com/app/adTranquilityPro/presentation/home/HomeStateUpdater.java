/*
 * Copies a HomeContract.UiState with one value driven by the stored enabled flag; kind chooses
 * which value.
 */
package com.app.adTranquilityPro.presentation.home;

import kotlin.jvm.functions.Function1;

public final class HomeStateUpdater implements Function1 {
  public final int kind;
  public final boolean enabled;

  public HomeStateUpdater(int kind, boolean enabled) {
    this.kind = kind;
    this.enabled = enabled;
  }

  @Override
  public final Object invoke(Object value) {
    switch (kind) {
      // Kind 0 sets the main CTA button state to Active when enabled is true and Inactive when
      // false, so enabled=false gives Inactive.
      case 0: {
        HomeContract.UiState state = (HomeContract.UiState) value;
        return HomeContract.UiState.copy$default(state,
            HomeContract.MainCTAButtonState.copyWithButtonState(state.mainCtaButtonState,
                enabled ? HomeContract.MainButtonState.Active : HomeContract.MainButtonState.Inactive), false,
            null, false, false, 0L, null, null, null, null, null, 32743);
      }
      case 1:
        // Kind 1 passes enabled in a later slot than kind 2; each constant mask picks which passed
        // values the copy takes, the rest coming from the old state.
        return HomeContract.UiState.copy$default((HomeContract.UiState) value, null, false, null, false, false, 0L, null, null,
            enabled, null, null, 28671);
      case 2:
        return HomeContract.UiState.copy$default((HomeContract.UiState) value, null, enabled, null, false, false, 0L, null, null,
            null, null, null, 32751);
      // Same call as kind 2, so any unknown kind updates the same field.
      default:
        return HomeContract.UiState.copy$default((HomeContract.UiState) value, null, enabled, null, false, false, 0L, null, null,
            null, null, null, 32751);
    }
  }
}
