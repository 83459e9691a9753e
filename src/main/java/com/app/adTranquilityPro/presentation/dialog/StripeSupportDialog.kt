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
    visible: Boolean,
    email: String,
    onDismiss: () -> Unit = {},
) {
    val message = stringResource(R.string.home_dialog_subscription_update_message, email)
    // Highlights the e-mail address inside the message
    val annotatedText = remember(email) {
        // Splitting on email gives the text before and after the address. The message must contain
        // email, or supportText has one element and index 1 throws. If email appears twice, as in
        // "a X b X c", the result is "a " + X + "b ": only the first match is highlighted and the
        // rest is dropped.
        val supportText = message.split(email)
        buildAnnotatedString {
            append(supportText[0])
            withStyle(
                SpanStyle(
                    color = Neutral600
                )
            ) {
                // Only the address gets this span; the surrounding text keeps the Text's own
                // color.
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
            fontWeight = FontWeight.M,
            fontSize = 18.sp,
            lineHeight = 25.sp,
            fontFamily = InterFontFamily,
            color = Neutral700
        )
        Spacer(modifier = Modifier.height(12.dp))
        Text(
            text = annotatedText,
            fontWeight = FontWeight.K,
            fontFamily = InterFontFamily,
            fontSize = 14.sp,
            lineHeight = 20.sp,
            color = Neutral600
        )
        Spacer(modifier = Modifier.height(20.dp))
        TintedButton(
            modifier = Modifier.fillMaxWidth(1f),
            textRes = R.string.home_dialog_subscription_update_cta_dismiss,
            onClick = onDismiss
        )
    }
}
