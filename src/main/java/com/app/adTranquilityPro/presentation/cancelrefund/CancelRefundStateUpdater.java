/*
 * Builds the next cancel/refund UI state from subscription data captured at construction. On each
 * invocation it reads from the view model's repository whether a subscription is active. It then
 * scans the subscription cards once for a Paddle-provided plan and once for a Google-provided
 * plan. Finally it copies the incoming state with these results and the captured flags. Every list
 * element is cast to SubscriptionCardState, so any other element type throws ClassCastException.
 */
package com.app.adTranquilityPro.presentation.cancelrefund;

import com.app.adTranquilityPro.app.domain.models.SubscriptionState;
import com.app.adTranquilityPro.presentation.components.SubscriptionCardState;
import com.app.adTranquilityPro.presentation.userplan.UserPlanDetailsViewModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function1;

public final class CancelRefundStateUpdater implements Function1 {
    public final CancelRefundViewModel viewModel;
    public final List subscriptions;
    public final SubscriptionState currentSubscription;
    public final SubscriptionState pendingSubscription;
    public final boolean isSelected;
    public final boolean hasPendingCancel;
    public final boolean showRefundNote;

    public CancelRefundStateUpdater(CancelRefundViewModel viewModel, ArrayList subscriptions, SubscriptionState currentSubscription, SubscriptionState pendingSubscription, boolean isSelected, boolean hasPendingCancel, boolean showRefundNote) {
        this.viewModel = viewModel;
        this.subscriptions = subscriptions;
        this.currentSubscription = currentSubscription;
        this.pendingSubscription = pendingSubscription;
        this.isSelected = isSelected;
        this.hasPendingCancel = hasPendingCancel;
        this.showRefundNote = showRefundNote;
    }

    @Override
    public final Object invoke(Object state) {
        List subscriptions = this.subscriptions;
        boolean isSelected = this.isSelected;
        CancelRefundContract.UiState uiState = (CancelRefundContract.UiState) state;
        // This is read at invocation time, so the result reflects the repository when the update
        // runs rather than when this object was built.
        boolean subscriptionActive = this.viewModel.subscriptionInteractor.repository.isSubscriptionActive();
        Iterable iterable = (Iterable) subscriptions;
        boolean isCollection = iterable instanceof Collection;
        boolean hasPaddle = false;
        // An empty collection skips the scan and leaves the flag false. Otherwise iteration stops
        // at the first card whose provider matches.
        if (!isCollection || !((Collection) iterable).isEmpty()) {
            Iterator iterator = iterable.iterator();
            while (iterator.hasNext()) {
                if (((SubscriptionCardState) iterator.next()).getPlanProvider() == UserPlanDetailsViewModel.SubscriptionPlanProvider.PADDLE) {
                    hasPaddle = true;
                    break;
                }
            }
        }
        boolean hasGoogle = false;
        if (!isCollection || !((Collection) iterable).isEmpty()) {
            Iterator iterator = iterable.iterator();
            while (iterator.hasNext()) {
                if (((SubscriptionCardState) iterator.next()).getPlanProvider() == UserPlanDetailsViewModel.SubscriptionPlanProvider.GOOGLE) {
                    hasGoogle = true;
                    break;
                }
            }
        }
        // The third argument is true only when there is no current subscription but a pending one
        // exists. For example, a null current and a set pending give true, while both set give
        // false. A true isSelected forces the last two flags true regardless of hasPendingCancel
        // and showRefundNote.
        return CancelRefundContract.UiState.copy(uiState, false, null, (this.currentSubscription != null || this.pendingSubscription == null) ? false : true, subscriptions, subscriptionActive, hasPaddle, hasGoogle, isSelected, isSelected || this.hasPendingCancel, isSelected || this.showRefundNote, 3);
    }
}
