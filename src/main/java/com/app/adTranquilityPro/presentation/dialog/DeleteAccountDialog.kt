/*
 * Builds two Compose confirmation dialogs for account deletion. Each is wrapped in
 * AnimatedDialogView and split into a column of text followed by a column of buttons. Where a
 * paragraph embeds a link title through a format argument, the formatted string is appended to an
 * AnnotatedString, the title is found with indexOf, and a LinkAnnotation.Url styled by linkStyle
 * is attached over exactly those characters. Neither dialog holds state: visibility, loading and
 * what confirm or dismiss do all come from the caller's parameters and lambdas.
 */
package com.app.adTranquilityPro.presentation.dialog

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicText
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextIndent
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.app.AdTranquilityPro.R
import com.app.adTranquilityPro.presentation.components.AccentButton
import com.app.adTranquilityPro.presentation.components.PrimaryButton
import com.app.adTranquilityPro.presentation.components.SecondaryButton
import com.app.adTranquilityPro.presentation.ui.AppFontFamily
import com.app.adTranquilityPro.presentation.ui.BrandPrimary
import com.app.adTranquilityPro.presentation.ui.TextPrimary

/**
 * Shows the deletion notice with two policy links and proceed/cancel buttons. While isLoading,
 * proceed shows a spinner and ignores taps, and dismissing the dialog calls the same onDismiss as
 * the cancel button.
 */
@Composable
fun AccountDeletionDialog(
    visible: Boolean = false,
    isLoading: Boolean = false,
    onConfirm: () -> Unit = {},
    onDismiss: () -> Unit = {}
) {
    // The same onDismiss goes to the dialog container and to the cancel button, so a caller needs
    // only one handler to hide the dialog. The content lambda places the text Column and then the
    // button Column.
    AnimatedDialogView(
        visible = visible,
        onDismiss = onDismiss
    ) {
        Column {
            Spacer(modifier = Modifier.height(12.dp))

            Text(
                text = stringResource(R.string.account_deletion_dialog_title),
                color = TextPrimary,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = AppFontFamily
            )

            Spacer(modifier = Modifier.height(12.dp))

            Text(
                text = stringResource(R.string.account_deletion_dialog_paragraph_first),
                color = TextPrimary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = AppFontFamily,
                lineHeight = 20.sp,
            )

            Spacer(modifier = Modifier.height(12.dp))

            Text(
                text = stringResource(R.string.account_deletion_dialog_paragraph_second_bullet_list_title),
                color = TextPrimary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = AppFontFamily,
                lineHeight = 20.sp,
            )

            Spacer(modifier = Modifier.height(12.dp))

            // The link title is formatted into the item text, so it can be found again by indexOf.
            // If the title also appears earlier in the item, only the first occurrence becomes the
            // link.
            val firstPolicyLinkText = stringResource(R.string.account_deletion_dialog_paragraph_second_bullet_list_item_first_policy_link_title)
            val firstItem = stringResource(R.string.account_deletion_dialog_paragraph_second_bullet_list_item_first, firstPolicyLinkText)
            val firstPolicyURL = stringResource(R.string.account_deletion_dialog_paragraph_second_bullet_list_item_first_policy_link)

            // ------- First item ------
            val annotated = buildAnnotatedString {
                withStyle(
                    ParagraphStyle(
                        textIndent = TextIndent(
                            firstLine = 0.sp,
                            restLine = 12.sp
                        )
                    )
                ) {
                    // The bullet and the space add two characters ahead of the item text. The link
                    // offsets below rely on this prefix being exactly two characters long.
                    append("\u2022 ")
                    append(firstItem)
                    // Offsets are relative to the whole builder, not to firstItem. For example,
                    // with item "See Privacy Policy" and title "Privacy Policy", index is 4, start
                    // is 6 and end is 20 in "• See Privacy Policy". Appending anything before the
                    // bullet would shift the link.
                    val index = firstItem.indexOf(firstPolicyLinkText)
                    val start = index + 2  // account for the bullet
                    val end = start + firstPolicyLinkText.length
                    // When a translation lacks the title, index is -1 and start would be 1. The
                    // guard skips the link, so the item shows as plain text instead of underlining
                    // the wrong span.
                    if (index >= 0) addLink(
                        url = LinkAnnotation.Url(url = firstPolicyURL, styles = linkStyle(color = BrandPrimary), linkInteractionListener = null),
                        start = start,
                        end = end
                    )
                }
            }

            BasicText(
                text = annotated,
                style = TextStyle(
                    color = TextPrimary,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = AppFontFamily,
                    lineHeight = 20.sp
                ),
            )

            Spacer(modifier = Modifier.height(12.dp))

            // A single resource holds several items separated by newlines. Blank pieces, such as
            // the empty string left by a trailing newline, are dropped below so they don't render
            // as lone bullets.
            val secondItems = stringResource(R.string.account_deletion_dialog_paragraph_second_bullet_list_item_second).split("\n")

            // Rest of the items
            val restItems = buildAnnotatedString {
                // Each item gets its own ParagraphStyle, which makes it a separate paragraph. The
                // 12.sp restLine indent lines up wrapped lines after the bullet, while the first
                // line starts flush.
                secondItems.filter { it.isNotBlank() }.forEach { item ->
                    withStyle(
                        ParagraphStyle(
                            textIndent = TextIndent(
                                firstLine = 0.sp,
                                restLine = 12.sp
                            )
                        )
                    ) {
                        append("\u2022 ")
                        append(item)
                    }
                }
            }

            Text(
                text = restItems,
                modifier = Modifier.padding(start = 2.dp),
                color = TextPrimary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = AppFontFamily,
                lineHeight = 20.sp,
            )

            Spacer(modifier = Modifier.height(12.dp))

            val clickablePart = stringResource(R.string.account_deletion_dialog_paragraph_third_account_deletion_page_link_title)
            val paragraph = stringResource(R.string.account_deletion_dialog_paragraph_third, clickablePart)
            val url = stringResource(R.string.account_deletion_dialog_paragraph_third_account_deletion_page_link)

            val annotatedString = buildAnnotatedString {
                append(paragraph)
                // indexOf returns -1 when the formatted paragraph doesn't contain the link title.
                // In that case no link is added and the paragraph renders as plain text.
                val start = paragraph.indexOf(clickablePart)
                if (start >= 0) addLink(
                    url = LinkAnnotation.Url(url = url, styles = linkStyle(color = BrandPrimary), linkInteractionListener = null),
                    start = start,
                    end = start + clickablePart.length
                )
            }

            BasicText(
                text = annotatedString,
                style = TextStyle(
                    color = TextPrimary,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = AppFontFamily,
                    lineHeight = 20.sp
                ),
            )
        }

        // This spacer and the button column sit outside the text Column, directly in
        // AnimatedDialogView's content. Their stacking therefore depends on that container's
        // layout.
        Spacer(modifier = Modifier.height(20.dp))

        Column(modifier = Modifier
            .fillMaxWidth(1f)) {
            Spacer(modifier = Modifier.height(12.dp))

            // onConfirm runs without closing the dialog. The caller keeps it visible and passes
            // isLoading while the deletion runs, then changes visible itself.
            PrimaryButton(
                modifier = Modifier
                    .fillMaxWidth(1f),
                textRes = R.string.account_deletion_dialog_cta_proceed_with_deletion,
                isLoading = isLoading,
                onClick = onConfirm
            )

            Spacer(modifier = Modifier.height(8.dp))

            SecondaryButton(
                modifier = Modifier
                    .fillMaxWidth(1f),
                textRes = R.string.account_deletion_dialog_cta_cancel,
                isDark = false,
                onClick = onDismiss
            )
        }
    }
}


/**
 * This is a second deletion confirmation with two linked paragraphs and yes/no buttons. Unlike
 * AccountDeletionDialog, it has no loading state, and its yes button calls onConfirm and then
 * onDismiss.
 */
@Composable
fun StripeConfirmAccountDeletion(
    visible: Boolean = false,
    onConfirm: () -> Unit = {},
    onDismiss: () -> Unit = {}
) {
    // Resources
    val context = LocalContext.current
    // The clipboard manager and the context are read here because they are used only by the link
    // listener on the second paragraph.
    val clipboardManager = LocalClipboardManager.current

    AnimatedDialogView(
        visible = visible,
        onDismiss = onDismiss
    ) {
        Column {
            Spacer(modifier = Modifier.height(12.dp))

            Text(
                text = stringResource(R.string.account_deletion_dialog_with_paddle_title),
                color = TextPrimary,
                fontSize = 18.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = AppFontFamily,
                lineHeight = 26.sp,
            )

            Spacer(modifier = Modifier.height(12.dp))

            // ------- Paragraph 1  ------
            val clickablePart = stringResource(R.string.account_deletion_dialog_with_paddle_description_paragraph_first_clickable_policy)
            val paragraph1 = stringResource(R.string.account_deletion_dialog_with_paddle_description_paragraph_first, clickablePart)
            // This is the same deletion-page URL resource that AccountDeletionDialog uses for its
            // third paragraph. It also serves as the URL of the second paragraph's link.
            val linkUrl = stringResource(R.string.account_deletion_dialog_paragraph_third_account_deletion_page_link)
            val annotatedString1 = buildAnnotatedString {
                append(paragraph1)
                // Offsets come straight from paragraph1 because nothing is appended before it. For
                // example, if the title starts at index 30 and is 10 characters long, the link
                // covers 30 until 40.
                val start = paragraph1.indexOf(clickablePart)

                if (start >= 0) addLink(
                    url = LinkAnnotation.Url(url = linkUrl, styles = linkStyle(color = BrandPrimary), linkInteractionListener = null),
                    start = start,
                    end = start + clickablePart.length
                )
            }

            BasicText(
                text = annotatedString1,
                style = TextStyle(
                    color = TextPrimary,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = AppFontFamily,
                    lineHeight = 20.sp
                )
            )

            Spacer(modifier = Modifier.height(12.dp))

            // ------- Paragraph 2  ------
            val clickableEmail = stringResource(R.string.account_deletion_dialog_with_paddle_description_paragraph_second_clickable_email)
            val paragraph2 = stringResource(R.string.account_deletion_dialog_with_paddle_description_paragraph_second, clickableEmail)

            val annotatedString2 = buildAnnotatedString {
                append(paragraph2)
                val start = paragraph2.indexOf(clickableEmail)

                // Because linkInteractionListener is not null, Compose calls CopyTextLinkListener
                // on tap, with the clipboard manager, the context and the email text, instead of
                // opening linkUrl itself. The null listeners elsewhere leave taps to Compose's
                // default URL handling.
                if (start >= 0) addLink(
                    url = LinkAnnotation.Url(url = linkUrl, styles = linkStyle(color = BrandPrimary), linkInteractionListener = CopyTextLinkListener(clipboardManager, context, clickableEmail)),
                    start = start,
                    end = start + clickableEmail.length
                )
            }

            BasicText(
                text = annotatedString2,
                style = TextStyle(
                    color = TextPrimary,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = AppFontFamily,
                    lineHeight = 20.sp
                ),
            )

            Spacer(modifier = Modifier.height(20.dp))
        }

        Column(modifier = Modifier
            .fillMaxWidth(1f)) {
            Spacer(modifier = Modifier.height(12.dp))

            // onConfirm runs first, so the caller's action starts before onDismiss asks for the
            // dialog to be hidden. Both run synchronously in the same click.
            AccentButton(
                modifier = Modifier
                    .fillMaxWidth(1f),
                textRes = R.string.account_deletion_dialog_with_paddle_cta_yes,
                onClick = {
                    onConfirm()
                    onDismiss()
                }
            )

            Spacer(modifier = Modifier.height(8.dp))

            // The no button only dismisses. It is the same callback the container gets for outside
            // taps or back presses.
            SecondaryButton(
                modifier = Modifier
                    .fillMaxWidth(1f),
                textRes = R.string.account_deletion_dialog_with_paddle_cta_no,
                isDark = false,
                onClick = onDismiss
            )
        }
    }
}

/**
 * Builds the link styling shared by every link here: the given color plus an underline. Only the
 * plain state is set, so focused, hovered and pressed states use TextLinkStyles' defaults.
 */
fun linkStyle(color: Color): TextLinkStyles {
    return TextLinkStyles(
        SpanStyle(
            color = color,
            textDecoration = TextDecoration.Underline
        )
    )
}
