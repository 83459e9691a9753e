/*
 * Shows a subscription-update dialog whose message embeds an e-mail address, drawing that address
 * inside a Neutral600 span. The address arrives as message and is formatted into a string
 * resource. The styled text is remembered with the formatted text and the address as keys, so it
 * is rebuilt only when either one changes. The title, the message and a dismiss button sit inside
 * AnimatedDialogView, and both the button and the dialog's own dismissal call onDismiss, which
 * does nothing by default.
 */
package com.app.adTranquilityPro.presentation.dialog

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.app.AdTranquilityPro.R
import com.app.adTranquilityPro.presentation.components.TintedButton
import com.app.adTranquilityPro.presentation.ui.InterFontFamily
import com.app.adTranquilityPro.presentation.ui.Neutral600
import com.app.adTranquilityPro.presentation.ui.Neutral700

@Composable
fun StripeSupportDialog(
    message: String,
    visible: Boolean,
    onDismiss: () -> Unit = {},
) {
    // The message parameter is the address itself. It is used both as the format argument and as
    // the text searched for in the result.
    val email = message
    val text = stringResource(R.string.home_dialog_subscription_update_message, email)
    // Highlights the e-mail address inside the message
    val annotatedText = remember(text, email) {
        // The text before and after the first occurrence of the address. A blank address, or one
        // the message does not contain, leaves the message unstyled.
        val index = if (email.isBlank()) -1 else text.indexOf(email)
        if (index < 0) return@remember AnnotatedString(text)
        val supportText = listOf(text.substring(0, index), text.substring(index + email.length))
        buildAnnotatedString {
            append(supportText[0])
            withStyle(
                SpanStyle(
                    color = Neutral600
                )
            ) {
                append(email)
            }
            append(supportText[1])
        }
    }
    AnimatedDialogView(
        visible = visible,
        onDismiss = onDismiss
    ){
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = stringResource(id = R.string.home_dialog_subscription_update_title),
            fontWeight = FontWeight.Medium,
            fontSize = 18.sp,
            lineHeight = 25.sp,
            fontFamily = InterFontFamily,
            color = Neutral700
        )
        Spacer(modifier = Modifier.height(12.dp))
        Text(
            text = annotatedText,
            fontWeight = FontWeight.Normal,
            fontFamily = InterFontFamily,
            fontSize = 14.sp,
            lineHeight = 20.sp,
            color = Neutral600
        )
        Spacer(modifier = Modifier.height(20.dp))
        // The single button calls onDismiss, the same callback passed to AnimatedDialogView.
        TintedButton(
            modifier = Modifier.fillMaxWidth(1f),
            textRes = R.string.home_dialog_subscription_update_cta_dismiss,
            onClick = onDismiss
        )
    }
}
