/*
 * Produces the next report UiState from the current one by copying it through copy$default, with
 * only the first boolean argument varying by caseIndex.
 */
package com.app.adTranquilityPro.presentation.report;

import kotlin.jvm.functions.Function1;

public final class ReportStateReducer implements Function1 {
    /**
     * Fixed at construction and used only to pick the branch in invoke.
     */
    public final int caseIndex;

    public ReportStateReducer(int caseIndex) {
        this.caseIndex = caseIndex;
    }

    @Override
    public final Object invoke(Object obj) {
        // Case 0 passes true; case 1 and every other index pass false, so cases 1 and default give
        // identical results.
        switch (caseIndex) {
            case 0:
                // The argument must be a ReportContract.UiState, or the cast throws
                // ClassCastException.
                ReportContract.UiState reportUiState = (ReportContract.UiState) obj;
                return ReportContract.UiState.copy$default(reportUiState, true, 0, false, null, 0, 0L, 0.0F, 254);
            case 1:
                ReportContract.UiState reportUiState2 = (ReportContract.UiState) obj;
                return ReportContract.UiState.copy$default(reportUiState2, false, 0, false, null, 0, 0L, 0.0F, 254);
            default:
                ReportContract.UiState reportUiState3 = (ReportContract.UiState) obj;
                return ReportContract.UiState.copy$default(reportUiState3, false, 0, false, null, 0, 0L, 0.0F, 254);
        }
    }
}
