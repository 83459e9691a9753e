/*
 * Bundles the discount dialog's arguments and renders UpgradeWithDiscountDialog when invoked,
 * passing them by position in constructor order.
 */
package com.app.adTranquilityPro.presentation.dialog

import androidx.compose.runtime.Composable

internal class DiscountDialogContent(
    private val visible: Boolean,
    private val title: String,
    private val paragraphFirst: String,
    private val paragraphSecond: String?,
    private val dismissMessageId: Int,
    private val onClick: (() -> Unit)?,
) {
    /**
     * A null onClick becomes an empty lambda, so the dialog always gets a non-null click handler.
     */
    @Composable
    operator fun invoke() = UpgradeWithDiscountDialog(
        visible, title, paragraphFirst, paragraphSecond, dismissMessageId, onClick ?: {}
    )

}
