/*
 * Function that fills a cancel confirmation UI state with a plan's id, name and description and
 * the refund settings captured at construction.
 */
package com.app.adTranquilityPro.presentation.cancelu441onfirmation;

import kotlin.jvm.functions.Function1;

public final class CancelConfirmationStateUpdater implements Function1 {
    public final long planId;
    public final String planName;
    public final String planDescription;
    public final boolean isRefundable;
    public final boolean showCancelButton;
    public final boolean showRefundInfo;

    public CancelConfirmationStateUpdater(long planId, String planName, String planDescription, boolean isRefundable, boolean showCancelButton, boolean showRefundInfo) {
        this.planId = planId;
        this.planName = planName;
        this.planDescription = planDescription;
        this.isRefundable = isRefundable;
        this.showCancelButton = showCancelButton;
        this.showRefundInfo = showRefundInfo;
    }

    @Override
    public final Object invoke(Object state) {
        long planId = this.planId;
        String planName = this.planName;
        String planDescription = this.planDescription;
        boolean isRefundable = this.isRefundable;
        // A refundable plan forces both the cancel-button and refund-info flags true. For example,
        // isRefundable true with both captured flags false still passes true and true. The
        // remaining flags go in as false and the two trailing object arguments as null.
        return CancelConfirmationContract.UiState.copy((CancelConfirmationContract.UiState) state, false, planId, planName, planDescription, false, isRefundable, this.showCancelButton || isRefundable, this.showRefundInfo || isRefundable, null, null, 785);
    }
}
