/*
 * Function that derives a new blocked-spam UI state from the one passed in, replacing both of its
 * item lists.
 */
package com.app.adTranquilityPro.presentation.blockedspam;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public final class BlockedSpamStateUpdater implements Function1 {
    public final BlockedSpamViewModel viewModel;
    public final List blockedItems;
    public final List sourceItems;

    public BlockedSpamStateUpdater(BlockedSpamViewModel viewModel, List blockedItems, ArrayList sourceItems) {
        this.viewModel = viewModel;
        this.blockedItems = blockedItems;
        this.sourceItems = sourceItems;
    }

    @Override
    public final Object invoke(Object state) {
        List sourceItems = this.sourceItems;
        BlockedSpamContract.UiState uiState = (BlockedSpamContract.UiState) state;
        // Blocked notifications are read from the view model's current state each time this runs,
        // not from the state argument, so the newest list is used.
        Collection blockedNotifications = (Collection) ((BlockedSpamContract.UiState) this.viewModel.getState().getValue()).blockedNotifications;
        // The copy takes sourceItems as given, plus a list that CollectionsKt helpers build from
        // blockedItems together with the current blocked notifications.
        return BlockedSpamContract.UiState.copy(uiState, false, false, false, null, sourceItems, CollectionsKt.O((Iterable) CollectionsKt.n0((Iterable) this.blockedItems), blockedNotifications), 14);
    }
}
