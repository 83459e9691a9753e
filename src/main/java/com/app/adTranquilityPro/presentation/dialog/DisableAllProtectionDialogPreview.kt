/*
 * Renders DisableAllProtectionDialog in its visible state for the IDE preview.
 */
package com.app.adTranquilityPro.presentation.dialog

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Preview
@Composable
private fun DisableAllProtectionDialogPreview() {
    DisableAllProtectionDialog(visible = true)
}
