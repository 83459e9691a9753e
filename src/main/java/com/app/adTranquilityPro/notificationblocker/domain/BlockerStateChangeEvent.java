/*
 * Immutable event model carrying a single enabled flag. The flag is set once in the constructor
 * and marks a blocker being switched on or off.
 */
package com.app.adTranquilityPro.notificationblocker.domain;

import com.app.adTranquilityPro.app.eventbus.eventmodels.EventModel;

public class BlockerStateChangeEvent implements EventModel {

    public final boolean enabled;

    public BlockerStateChangeEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
