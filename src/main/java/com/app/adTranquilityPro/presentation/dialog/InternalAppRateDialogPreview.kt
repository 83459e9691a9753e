/*
 * Shows InternalAppRateDialog opened with empty click handlers so the IDE preview can render it
 * without real actions.
 */
package com.app.adTranquilityPro.presentation.dialog

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Preview
@Composable
private fun InternalAppRateDialogPreview() {
    InternalAppRateDialog(
        isShowed = true,
        onReviewClick = {},
        onLaterClick = {},
        onNeverClick = {}
    )
}
