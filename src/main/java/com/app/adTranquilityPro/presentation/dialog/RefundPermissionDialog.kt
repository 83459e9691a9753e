/*
 * Builds the cancel-and-refund dialog content inside AnimatedDialogView: a title, two paragraphs
 * that each carry one highlighted phrase, and two full-width buttons. Each paragraph is a string
 * resource formatted with an inserted phrase. That same phrase is then passed to
 * annotatedTextWithSingleStyle with OnSecondary and medium weight, so the text chosen for styling
 * is exactly the text that was substituted. The caller owns the visibility and loading flags, and
 * the dialog only forwards its callbacks.
 */
package com.app.adTranquilityPro.presentation.dialog

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.app.AdTranquilityPro.R
import com.app.adTranquilityPro.presentation.components.CustomColorButton
import com.app.adTranquilityPro.presentation.components.StandardButton
import com.app.adTranquilityPro.presentation.ui.InterFontFamily
import com.app.adTranquilityPro.presentation.ui.Neutral700
import com.app.adTranquilityPro.presentation.ui.OnSecondary
import com.app.adTranquilityPro.utils.annotatedTextWithSingleStyle

/**
 * Shows the cancel-and-refund offer. While isLoading, the claim-discount button shows a spinner
 * and ignores taps. The cancel-anyway button is always clickable.
 */
@Composable
fun RefundPermissionDialog(
    isShowDialog: Boolean,
    isLoading: Boolean = false,
    retainPlanPrice: String,
    onDismiss: () -> Unit,
    onContinueRefund: () -> Unit,
    onCancelClick: () -> Unit
) {
    // AnimatedDialogView controls visibility and the dialog's own dismissal. onDismiss is the only
    // callback it receives, so the two buttons below never reach it.
    AnimatedDialogView(
        visible = isShowDialog,
        onDismiss = onDismiss
    ) {
        Spacer(modifier = Modifier.height(12.dp))
        Text(
            text = stringResource(id = R.string.cancel_and_refund_dialog_title),
            fontWeight = FontWeight.Medium,
            fontSize = 18.sp,
            lineHeight = 26.sp,
            fontFamily = InterFontFamily,
            color = Neutral700
        )
        Spacer(modifier = Modifier.height(16.dp))
        // The phrase comes from its own resource and serves twice, as the format argument and as
        // the text to style. Using one value for both keeps them identical. If they differed, the
        // paragraph would contain no matching text to style.
        val paragraphFirstFormatValue =
            stringResource(id = R.string.cancel_and_refund_dialog_paragraph_first_formatted_phrase)
        val paragraphFirstString =
            stringResource(id = R.string.cancel_and_refund_dialog_message_paragraph_first,
                paragraphFirstFormatValue)
        Text(
            text = paragraphFirstString.annotatedTextWithSingleStyle(
                OnSecondary,
                FontWeight.Medium,
                paragraphFirstFormatValue
            ),
            fontSize = 14.sp,
            color = Neutral700,
            lineHeight = 19.6.sp,
            fontFamily = InterFontFamily,
            letterSpacing = 0.28.sp
        )
        Spacer(modifier = Modifier.height(12.dp))
        // retainPlanPrice is first formatted into the price resource. The whole formatted result
        // is what fills the second paragraph and what gets styled, so the highlight covers any
        // text that resource adds around the raw price, not only retainPlanPrice.
        val priceWithCurrency =
            stringResource(id = R.string.cancel_and_refund_dialog_price, retainPlanPrice)
        val paragraphSecondString =
            stringResource(id = R.string.cancel_and_refund_dialog_message_paragraph_second,
                priceWithCurrency)

        // This paragraph uses the same size, color, line height and letter spacing as the first,
        // so the two read as one block. Only the highlighted spans differ.
        Text(
            text = paragraphSecondString.annotatedTextWithSingleStyle(
                OnSecondary,
                FontWeight.Medium,
                priceWithCurrency
            ),
            fontSize = 14.sp,
            color = Neutral700,
            lineHeight = 19.6.sp,
            fontFamily = InterFontFamily,
            letterSpacing = 0.28.sp
        )
        Spacer(modifier = Modifier.height(32.dp))
        // Claim discount runs onCancelClick and cancel anyway runs onContinueRefund. Neither
        // calls onDismiss, so closing the dialog is left to the caller.
        StandardButton(
            modifier = Modifier.fillMaxWidth(1f),
            textRes = R.string.cancel_and_refund_dialog_cta_claim_discount,
            isLoading = isLoading,
            onClick = onCancelClick
        )
        // The gap between the two buttons is smaller than the gap above them, which keeps the two
        // actions grouped together.
        Spacer(modifier = Modifier.height(8.dp))
        CustomColorButton(
            modifier = Modifier.fillMaxWidth(1f),
            textRes = R.string.cancel_and_refund_dialog_cta_cancel_anyway,
            onClick = onContinueRefund
        )
    }
}
