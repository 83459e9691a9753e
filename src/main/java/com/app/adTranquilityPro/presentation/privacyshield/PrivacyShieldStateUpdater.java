/*
 * Copies a ChangeVpnLocationContract.UiState with only its second field changed: true for kind 0
 * and any unknown kind, false for kind 1.
 */
package com.app.adTranquilityPro.presentation.privacyshield;

import kotlin.jvm.functions.Function1;

public final class PrivacyShieldStateUpdater implements Function1 {
  public final int kind;

  public PrivacyShieldStateUpdater(int kind) {
    this.kind = kind;
  }

  @Override
  public final Object invoke(Object state) {
    switch (kind) {
      case 0:
        // Mask 253 (binary 11111101) keeps all eight fields but the second from the old state, so
        // the other literals are ignored.
        return ChangeVpnLocationContract.UiState.copy$default((ChangeVpnLocationContract.UiState) state, false, true, null, null, null, null, null, false, 253);
      case 1:
        return ChangeVpnLocationContract.UiState.copy$default((ChangeVpnLocationContract.UiState) state, false, false, null, null, null, null, null, false, 253);
      default:
        return ChangeVpnLocationContract.UiState.copy$default((ChangeVpnLocationContract.UiState) state, false, true, null, null, null, null, null, false, 253);
    }
  }
}
