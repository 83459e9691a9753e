/*
 * Produces the next internal-review UiState by copying the current one through copy$default,
 * always passing true as the first boolean argument.
 */
package com.app.adTranquilityPro.presentation.review;

import kotlin.jvm.functions.Function1;

public final class InternalReviewStateReducer implements Function1 {
    public final int caseIndex;

    public InternalReviewStateReducer(int caseIndex) {
        this.caseIndex = caseIndex;
    }

    @Override
    public final Object invoke(Object obj) {
        // All three branches make the same call with the same arguments, so the value of caseIndex
        // never changes the result.
        switch (caseIndex) {
            case 0:
                // An argument that is not an InternalReviewContract.UiState fails this cast with
                // ClassCastException.
                InternalReviewContract.UiState reviewUiState = (InternalReviewContract.UiState) obj;
                return InternalReviewContract.UiState.copy$default(reviewUiState, true, 0, false, null, 0, 0L, 0.0F, 254);
            case 1:
                InternalReviewContract.UiState reviewUiState2 = (InternalReviewContract.UiState) obj;
                return InternalReviewContract.UiState.copy$default(reviewUiState2, true, 0, false, null, 0, 0L, 0.0F, 254);
            default:
                InternalReviewContract.UiState reviewUiState3 = (InternalReviewContract.UiState) obj;
                return InternalReviewContract.UiState.copy$default(reviewUiState3, true, 0, false, null, 0, 0L, 0.0F, 254);
        }
    }
}
