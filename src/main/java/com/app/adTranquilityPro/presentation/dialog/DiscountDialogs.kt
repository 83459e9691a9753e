package com.app.adTranquilityPro.presentation.dialog

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.app.adTranquilityPro.presentation.components.TintedButton
import com.app.adTranquilityPro.presentation.ui.AppTypography

/**
 * Single-action dialog. onDismissed serves as both the container callback and the button action,
 * and isShowed defaults to true.
 */
@Composable
fun UpgradeWithDiscountDialog(
    isShowed: Boolean = true,
    title: String,
    messageParagraph1: String,
    messageParagraph2: String? = null,
    dismissMessageId: Int,
    onDismissed: () -> Unit = {},
) {
    // Local aliases rename the parameters for the layout below; each one holds the same value it
    // was given.
    val visible = isShowed
    val paragraphFirst = messageParagraph1
    val paragraphSecond = messageParagraph2
    val buttonTextRes = dismissMessageId
    val onClick = onDismissed
    // `visible` and the button callback come from the same `isShowed` and `onDismissed` pair, so
    // the caller must flip `isShowed` inside `onDismissed` for the dialog to close.
    AnimatedDialogView(visible, onClick) {
        Spacer(Modifier.height(12.dp))

        Text(
            text = title,
            style = AppTypography.titleLarge
        )
        Spacer(Modifier.height(16.dp))
        Text(
            text = paragraphFirst,
            style = AppTypography.bodyMedium
        )
        // The second paragraph and its 16dp spacer appear only when it is non-null. An empty
        // string still adds the spacer and an empty Text.
        if (paragraphSecond != null) {

            Spacer(Modifier.height(16.dp))
            Text(
                text = paragraphSecond,
                style = AppTypography.bodyMedium
            )
        }
        Spacer(Modifier.height(20.dp))
        // `dismissMessageId` is passed straight through as the label's resource id; the button is
        // the dialog's only action.
        TintedButton(
            modifier = Modifier.fillMaxWidth(),
            textRes = buttonTextRes,
            onClick = { onClick() }
        )
    }
}
