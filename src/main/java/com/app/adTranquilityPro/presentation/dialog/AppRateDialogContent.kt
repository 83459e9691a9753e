/*
 * Holds the rate dialog's inputs and draws InternalAppRateDialog with them whenever the object is
 * invoked.
 */
package com.app.adTranquilityPro.presentation.dialog

import androidx.compose.runtime.Composable

internal class AppRateDialogContent(
    private val visible: Boolean,
    private val onRate: (Int) -> Unit,
    private val onRemind: () -> Unit,
    private val onDismiss: () -> Unit,
) {
    /**
     * The rating callback becomes the review click, remind becomes the later click, and dismiss
     * becomes the never click.
     */
    @Composable
    operator fun invoke() = InternalAppRateDialog(isShowed = visible, onReviewClick = onRate, onLaterClick = onRemind, onNeverClick = onDismiss)

}
