/*
 * Shows a no-connection message in AnimatedDialogView, with a title, a description and two
 * full-width buttons that each forward straight to one caller callback. It holds no state, and
 * even its visibility comes from the isShowed parameter.
 */
package com.app.adTranquilityPro.presentation.dialog

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.app.AdTranquilityPro.R
import com.app.adTranquilityPro.presentation.components.SelectableButton
import com.app.adTranquilityPro.presentation.components.StandardButton
import com.app.adTranquilityPro.presentation.ui.AppTypography
import com.app.adTranquilityPro.presentation.ui.DialogDescriptionColor
import com.app.adTranquilityPro.presentation.ui.DialogTitleColor

/**
 * Every parameter has a default, so a call with no arguments composes a hidden dialog whose
 * buttons do nothing.
 */
@Composable
fun NoInternetConnectionDialog(
    isShowed: Boolean = false,
    callback: () -> Unit = {},
    onDismissed: () -> Unit = {},
) {
    // A dismissal from outside the content calls the same onDismissed as the dismiss button.
    AnimatedDialogView(
        visible = isShowed,
        onDismiss = onDismissed
    ) {
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = stringResource(id = R.string.no_internet_connection_dialog_title),
            style = AppTypography.titleLarge,
            color = DialogTitleColor
        )
        Spacer(modifier = Modifier.height(16.dp))
        Text(
            text = stringResource(id = R.string.no_internet_connection_dialog_description),
            style = AppTypography.bodyMedium,
            color = DialogDescriptionColor
        )
        // The larger 32dp gap separates the text block from the buttons, and 8dp separates the two
        // buttons from each other.
        Spacer(modifier = Modifier.height(32.dp))
        // Unlike the rate dialog's buttons, this one does not call onDismissed itself. Hiding the
        // dialog after the help callback is left to the caller.
        StandardButton(
            modifier = Modifier.fillMaxWidth(1f),
            textRes = R.string.no_internet_connection_dialog_cta_help,
            onClick = { callback() }
        )
        Spacer(modifier = Modifier.height(8.dp))
        // Nothing here hides the dialog, because visibility follows only the isShowed argument.
        // Closing after onDismissed depends on the caller changing that argument.
        SelectableButton(
            modifier = Modifier.fillMaxWidth(1f),
            textRes = R.string.no_internet_connection_dialog_cta_dismiss,
            selected = false,
            onClick = { onDismissed() }
        )
    }
}
