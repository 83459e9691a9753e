/*
 * Adapts InternalReviewViewModel to a plain (UiAction) -> Unit function, so a screen can take it
 * as its action callback; each action goes straight to handleAction.
 */
package com.app.adTranquilityPro.presentation.root

import com.app.adTranquilityPro.presentation.review.InternalReviewContract
import com.app.adTranquilityPro.presentation.review.InternalReviewViewModel

internal class RootNavHostInternalReviewAction(
    private val viewModel: InternalReviewViewModel
) : Function1<InternalReviewContract.UiAction, Unit> {
    override fun invoke(action: InternalReviewContract.UiAction) {
        viewModel.handleAction(action)
    }
}
