/*
 * No-argument Kotlin callback that stores a mode, but each switch branch returns Unit.INSTANCE, so
 * no mode changes the result or causes any side effect.
 */
package com.app.adTranquilityPro.notificationblocker.service;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ServiceNoOpFunction implements Function0 {
    public final int mode;

    public ServiceNoOpFunction(int mode) {
        this.mode = mode;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                return Unit.INSTANCE;
            default:
                return Unit.INSTANCE;
        }
    }
}
