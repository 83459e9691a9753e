/*
 * Copies the spam-shield UiState through copy$default, passing false and the SavedTimeData
 * captured at construction.
 */
package com.app.adTranquilityPro.presentation.spamshield;

import com.app.adTranquilityPro.app.ui.data.SavedTimeData;

import kotlin.jvm.functions.Function1;

public final class SpamShieldTimeUpdater implements Function1 {
    /**
     * Captured once, so every invoke passes this same instance.
     */
    public final SavedTimeData savedTime;

    public SpamShieldTimeUpdater(SavedTimeData savedTime) {
        this.savedTime = savedTime;
    }

    @Override
    public final Object invoke(Object obj) {
        SpamShieldContract.UiState uiState = (SpamShieldContract.UiState) obj;
        return SpamShieldContract.UiState.copy$default(uiState, false, this.savedTime, 7);
    }
}
