/*
 * State-update function for the video tutorial UI state. The mode chosen at construction decides
 * which copy it returns.
 */
package com.app.adTranquilityPro.onboarding.ui.instructions;

import kotlin.jvm.functions.Function1;

public final class VideoTutorialStateUpdater implements Function1 {
    public final int mode;

    public VideoTutorialStateUpdater(int mode) {
        this.mode = mode;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Mode 0 copies the state with its first field set to true, while mode 1 and any other
        // value set it to false. The user email is always carried over unchanged.
        switch (this.mode) {
            case 0:
                return ((VideoTutorialContract.UiState) obj).copy(true, ((VideoTutorialContract.UiState) obj).getUserEmail());
            case 1:
                return ((VideoTutorialContract.UiState) obj).copy(false, ((VideoTutorialContract.UiState) obj).getUserEmail());
            default:
                return ((VideoTutorialContract.UiState) obj).copy(false, ((VideoTutorialContract.UiState) obj).getUserEmail());
        }
    }
}
