/*
 * Removes the stored network callback from the Android ConnectivityManager held in the stored
 * manager's field, then returns Unit.
 */
package com.app.adTranquilityPro.presentation.nointernet;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NoInternetUnregisterAction implements Function0 {
  public final MyConnectivityManager manager;
  public final MyConnectivityManager$_connectionFlow$1$networkCallback$1 networkCallback;

  public NoInternetUnregisterAction(MyConnectivityManager manager, MyConnectivityManager$_connectionFlow$1$networkCallback$1 networkCallback) {
    this.manager = manager;
    this.networkCallback = networkCallback;
  }

  @Override
  public final Object invoke() {
    // Both references are fixed at construction, so every call unregisters the same callback
    // object.
    manager.connectivityManager.unregisterNetworkCallback(networkCallback);
    return Unit.INSTANCE;
  }
}
