/*
 * Returns a copy of the settings UiState in which only the first boolean argument depends on
 * caseIndex.
 */
package com.app.adTranquilityPro.presentation.settings;

import kotlin.jvm.functions.Function1;

public final class SettingsStateResetter implements Function1 {
    public final int caseIndex;

    public SettingsStateResetter(int caseIndex) {
        this.caseIndex = caseIndex;
    }

    @Override
    public final Object invoke(Object obj) {
        // The cast runs before the switch, so a wrong argument type throws for any caseIndex.
        SettingsContract.UiState uiState = (SettingsContract.UiState) obj;
        switch (caseIndex) {
            // Index 0 passes true; every other index passes false.
            case 0:
                return SettingsContract.UiState.copy$default(uiState, true, null, null, false, false, false, false, false, false, false, 1022);
            default:
                return SettingsContract.UiState.copy$default(uiState, false, null, null, false, false, false, false, false, false, false, 1022);
        }
    }
}
