/*
 * Presents a two-button confirmation for turning all protection off, shown inside
 * AnimatedDialogView according to a `visible` flag the caller owns. The disable button calls the
 * dismiss callback and then the confirm callback. The keep button and the container's own
 * dismissal call only the dismiss callback. Whether the dialog closes therefore depends on what
 * the caller does in `onDismiss`. The title and message come from string resources and sit above
 * the buttons, stacked top-to-bottom and start-aligned with fixed dp gaps.
 */
package com.app.adTranquilityPro.presentation.dialog

import androidx.compose.animation.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.app.AdTranquilityPro.R
import com.app.adTranquilityPro.presentation.components.EmphasizedButton
import com.app.adTranquilityPro.presentation.components.SelectableButton
import com.app.adTranquilityPro.presentation.ui.AppTypography
import com.app.adTranquilityPro.presentation.ui.ButtonContentDefault
import com.app.adTranquilityPro.presentation.ui.DialogTextColor
import com.app.adTranquilityPro.presentation.ui.DisableButtonContentPressed
import com.app.adTranquilityPro.presentation.ui.DisableButtonDefault
import com.app.adTranquilityPro.presentation.ui.DisableButtonPressed
import com.app.adTranquilityPro.presentation.ui.KeepButtonContentPressed
import com.app.adTranquilityPro.presentation.ui.KeepButtonDefault
import com.app.adTranquilityPro.presentation.ui.KeepButtonPressed

/**
 * Confirmation dialog for turning protection off. onDismiss doubles as the keep action: it goes to
 * the dialog container and also runs before onConfirm, so a caller should use it to hide the
 * dialog.
 */
@Composable
fun DisableAllProtectionDialog(
    visible: Boolean,
    onConfirm: () -> Unit = {},
    onDismiss: () -> Unit = {}
) {
    // Local aliases name the callbacks by the button that triggers them. `onConfirm` is reached
    // only through the disable button. `onDismiss` is reached from three places: the container,
    // the keep button, and the first step of the disable button.
    val onDisableClick = onConfirm
    val onKeepClick = onDismiss

    val toggleDisableProtection = remember { mutableStateOf(false) }
    val backgroundColorDisableProtection = remember { Animatable(DisableButtonDefault) }
    val contentColorDisableProtection = remember {
        Animatable(ButtonContentDefault)
    }
    LaunchedEffect(key1 = toggleDisableProtection.value) {
        backgroundColorDisableProtection.animateTo(
            targetValue = if (toggleDisableProtection.value) DisableButtonPressed else DisableButtonDefault,
            animationSpec = tween(durationMillis = 0)
        )
        contentColorDisableProtection.animateTo(
            targetValue = if (toggleDisableProtection.value) DisableButtonContentPressed else ButtonContentDefault,
            animationSpec = tween(durationMillis = 500)
        )
    }


    val toggleKeepProtection = remember { mutableStateOf(false) }
    val backgroundColorKeepProtection = remember { Animatable(KeepButtonDefault) }
    val contentColorKeepProtection = remember {
        Animatable(ButtonContentDefault)
    }
    LaunchedEffect(key1 = toggleKeepProtection.value) {
        backgroundColorKeepProtection.animateTo(
            targetValue = if (toggleKeepProtection.value) KeepButtonPressed else KeepButtonDefault,
            animationSpec = tween(durationMillis = 0)
        )
        contentColorKeepProtection.animateTo(
            targetValue = if (toggleKeepProtection.value) KeepButtonContentPressed else ButtonContentDefault,
            animationSpec = tween(durationMillis = 500)
        )
    }

    // The container gets only the keep action. Any dismissal it triggers by itself reports like a
    // keep choice and never reaches `onConfirm`.
    AnimatedDialogView(visible, onKeepClick) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // The 8dp top gap, then 12dp between title and message, then 20dp before the button
            // group, give the text block its vertical rhythm.
            Spacer(Modifier.height(8.dp))
            Text(
                text = stringResource(
                    R.string.home_dialog_disable_all_features_title
                ),
                color = DialogTextColor,
                style = AppTypography.titleLarge
            )
            Spacer(Modifier.height(12.dp))
            Text(
                text = stringResource(R.string.home_dialog_disable_all_features_message),
                color = DialogTextColor,
                style = AppTypography.bodyMedium
            )
            Spacer(Modifier.height(20.dp))
            // The button group fills the available width, so each button's `fillMaxWidth` spans
            // the whole dialog content rather than just the text width.
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Another 8dp gap precedes each button. This separates the first button from the
                // message and the two buttons from each other.
                Spacer(Modifier.height(8.dp))
                // Dismisses the dialog, then disables protection
                EmphasizedButton(
                    modifier = Modifier.fillMaxWidth(),
                    textRes = R.string.home_dialog_disable_all_features_cta_disable,
                    onClick = {
                        onKeepClick()
                        onDisableClick()
                    }
                )

                Spacer(Modifier.height(8.dp))
                // `selected` is fixed at false. The keep button always draws in its unselected
                // state, whichever button was last pressed.
                SelectableButton(
                    modifier = Modifier.fillMaxWidth(),
                    textRes = R.string.home_dialog_disable_all_features_cta_keep,
                    selected = false,
                    onClick = { onKeepClick() }
                )
            }
        }
    }
}
