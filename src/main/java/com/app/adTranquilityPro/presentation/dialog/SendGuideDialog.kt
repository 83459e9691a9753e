/*
 * Shows a dialog telling the user that a guide was sent to the given e-mail address. It has a
 * title, an HTML-formatted message with the address inserted, and one dismiss button. Both the
 * button and AnimatedDialogView's own dismissal call onDismiss, and the dialog stays shown until
 * the caller sets visible to false.
 */
package com.app.adTranquilityPro.presentation.dialog

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.unit.dp

import com.app.AdTranquilityPro.R
import com.app.adTranquilityPro.presentation.components.TintedButton
import com.app.adTranquilityPro.presentation.ui.AppTypography
import com.app.adTranquilityPro.presentation.ui.Neutral700

@Composable
fun SendGuideDialog(
    email: String,
    visible: Boolean,
    onDismiss: () -> Unit
) {

    AnimatedDialogView(
        visible = visible,
        onDismiss = onDismiss
    ) {
        Spacer(modifier = Modifier.height(8.dp))
        Text(text = stringResource(id = R.string.video_tutorial_dialog_title),
            color = Neutral700,
            style = AppTypography.titleLarge
        )
        // The message resource is formatted with email first and parsed by fromHtml afterward. Any
        // markup characters inside email are therefore parsed along with the resource's own tags.
        Spacer(modifier = Modifier.height(16.dp))
        // The message resource contains HTML markup
        Text(
            text = AnnotatedString.fromHtml(stringResource(id = R.string.video_tutorial_dialog_message, email)),
            color = Neutral700,
            style = AppTypography.bodyMedium
        )
        Spacer(modifier = Modifier.height(20.dp))
        // The button's only action is onDismiss, the same callback the dialog's own dismissal
        // triggers.
        TintedButton(
            modifier = Modifier.fillMaxWidth(1f),
            textRes = R.string.video_tutorial_dialog_cta_dismiss,
            onClick = onDismiss
        )
    }
}
