/*
 * Draws a dismissable notice card below the status bar, with an icon, a title, a close icon and a
 * body text. The body comes from one of three sources in a fixed order. When semiBoldPhrase is
 * given, a string resource formatted with it becomes an AnnotatedString whose icon tokens turn
 * into inline content and whose phrase is weighted; otherwise annotatedMessage is shown, and
 * otherwise message. The inline map and the builder are filled before layout, read by the body
 * Text, and rebuilt on every composition because nothing is remembered.
 */
package com.app.adTranquilityPro.presentation.root.popups

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.app.AdTranquilityPro.R
import com.app.adTranquilityPro.presentation.ui.InterFontFamily
import com.app.adTranquilityPro.presentation.ui.Neutral100
import com.app.adTranquilityPro.presentation.ui.Neutral700
import com.app.adTranquilityPro.presentation.ui.Neutral900
import com.app.adTranquilityPro.presentation.ui.White

/**
 * The close icon calls onCloseClick and a tap on the card calls onPositiveClick. With a
 * semiBoldPhrase, the body is the all-features-disabled message around that phrase, with power
 * icons in place of its tokens.
 */
@Composable
internal fun PopUpWithCloseButton(
    visible: Boolean,
    title: String,
    message: String,
    annotatedMessage: AnnotatedString? = null,
    semiBoldPhrase: String? = null,
    icon: Painter = painterResource(R.drawable.ic_warning),
    onCloseClick: () -> Unit,
    onPositiveClick: () -> Unit = {}
) {
    // A popup that is not visible composes nothing at all, so callers hide it through this flag
    // rather than through onCloseClick.
    if (!visible) return
    // Only the phrase branch fills the two vars below; the body Text picks its source by which of
    // these values are non-null.
    val body = message
    val styledBody = annotatedMessage
    val buttonLabel = semiBoldPhrase
    var inlineContentMap: Map<String, InlineTextContent>? = null
    var annotatedString: AnnotatedString.Builder? = null

    if (buttonLabel != null) {
        // Inside this branch this body shadows the message parameter, so message is not shown when
        // a phrase is given; the phrase is the resource's format argument.
        val body = stringResource(R.string.home_popup_all_features_disabled_message, buttonLabel)

        // Maps each token in the resource text to the id used for its inline content. Tokens are
        // searched in this map's insertion order, disabled first, each from where the previous
        // match ended, so a token that only occurs before that point stays as literal text.
        val inlineMap = mapOf(
            "{disabled_button_icon}" to "disabled_icon",
            "{enabled_button_icon}" to "enabled_icon"
        )
        // Keys here must equal the ids passed to appendInlineContent below, or Text finds no
        // content for a placeholder; each placeholder reserves a 20 by 20 sp box centred on the
        // line.
        inlineContentMap = mapOf(
            "disabled_icon" to InlineTextContent(
                Placeholder(20.sp, 20.sp, PlaceholderVerticalAlign.Center),
                children = powerIconLambda1
            ),
            "enabled_icon" to InlineTextContent(
                Placeholder(20.sp, 20.sp, PlaceholderVerticalAlign.Center),
                children = powerIconLambda2
            )
        )

        annotatedString = AnnotatedString.Builder().apply {
            // Index into body up to which text has already been copied into the builder.
            var cursorPosition = 0

            inlineMap.forEach { entry ->
                val inlineTemplate =
                    entry.key // Example: "{enabled_button_icon}" or "{disabled_button_icon}"
                val alternateText = entry.value

                val index = body.indexOf(inlineTemplate, startIndex = cursorPosition)

                if (index != -1) {
                    // Only the first period in the text before a token gets a line break after it.
                    // Example: for the segment "Off. Tap " the period is at 3, so "Off.", a
                    // newline and " Tap " are appended, and the space stays at the start of the
                    // new line.
                    val paragraphIdx = body.substring(cursorPosition, index).indexOf(".")
                    if (paragraphIdx != -1) {
                        append(body.substring(cursorPosition, index).substring(0, paragraphIdx + 1))
                        append("\n")
                        append(body.substring(cursorPosition, index).substring(paragraphIdx + 1))
                    } else {
                        // Append the text before the icon
                        append(body.substring(cursorPosition, index))
                    }

                    // Append the inline icon placeholder
                    appendInlineContent(
                        alternateText,
                        alternateText
                    )
                    // Moves past the token so it is neither searched again nor copied with the
                    // remainder; the id and its alternate text are the same string, one
                    // placeholder per token.
                    cursorPosition = index + inlineTemplate.length
                }
            }

            // The phrase is searched in the text built so far, before the remainder is appended,
            // so indices count the added newline and placeholder characters. Only its first
            // occurrence is weighted, and only if it lies before the last matched token; with no
            // token matched the builder is empty and nothing is styled.
            val bStartIndex = toAnnotatedString().indexOf(buttonLabel)
            val bEndIndex = bStartIndex + buttonLabel.length
            if (bStartIndex != -1) addStyle(
                style = SpanStyle(
                    color = Neutral700,
                    fontWeight = FontWeight.Medium,
                ),
                start = bStartIndex,
                end = bEndIndex
            )

            // Append any remaining text after the last token
            if (cursorPosition < body.length) {
                // The tail is copied as is, with no line break added after a period.
                append(body.substring(cursorPosition))
            }
        }

    }

    Column(
        modifier = Modifier.padding(horizontal = 12.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Pushes the card down by the status bar's top inset so it does not sit under the status
        // bar.
        Spacer(
            Modifier.height(
                WindowInsets.statusBars.asPaddingValues()
                    .calculateTopPadding()
            )
        )
        // A tap anywhere on the card calls onPositiveClick. The close icon has its own clickable
        // that calls onCloseClick instead.
        OutlinedCard(
            modifier = Modifier.shadow(
                elevation = 16.dp,
                ambientColor = Neutral900.copy(alpha = 0.7f),
                spotColor = Neutral900.copy(alpha = 0.7f)
            ).clickable(
                onClick = { onPositiveClick() },
            ),
            shape = RoundedCornerShape(12.dp),
            border = BorderStroke(1.dp, Neutral100),
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(color = White, shape = RectangleShape)
                    .padding(16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The title has weight 1f, so it fills the width left by the icon, spacer and
                // close icon and keeps the close icon at the end edge; a long title wraps instead
                // of pushing it out.
                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // The row aligns children to the top, but this icon overrides that and is
                    // centred against the title's height.
                    Image(
                        painter = icon,
                        contentDescription = null,
                        modifier = Modifier
                            .align(Alignment.CenterVertically),
                    )
                    Spacer(Modifier.width(8.dp))

                    Text(
                        text = title,
                        Modifier.weight(1f),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.SemiBold,
                        lineHeight = 24.sp,
                        fontFamily = InterFontFamily
                    )
                    Icon(
                        imageVector = Icons.Filled.Close,
                        contentDescription = null,
                        tint = Neutral700,
                        modifier = Modifier.size(20.dp).clickable(
                            onClick = { onCloseClick() }
                        )
                    )
                }
                Spacer(Modifier.height(4.dp))
                val inlineContent = inlineContentMap
                // inlineContentMap and annotatedString are set together, so the builder is present
                // whenever this map is.
                if (inlineContent != null) {
                    annotatedString?.let { builder ->
                        Text(
                            text = builder.toAnnotatedString(),
                            modifier = Modifier.padding(
                                start = 28.dp,
                                top = 0.dp,
                                end = 0.dp,
                                bottom = 0.dp,
                            ),
                            fontSize = 14.sp,
                            lineHeight = 20.sp,
                            fontFamily = InterFontFamily,
                            color = Neutral700,
                            inlineContent = inlineContent
                        )
                    }
                } else if (styledBody != null)
                    // annotatedMessage is shown with its own spans, and message is then ignored.
                    Text(
                        text = styledBody,
                        modifier = Modifier.padding(
                            start = 28.dp,
                            top = 0.dp,
                            end = 0.dp,
                            bottom = 0.dp,
                        ),
                        fontSize = 14.sp,
                        lineHeight = 20.sp,
                        fontFamily = InterFontFamily,
                        color = Neutral700,
                    )
                else Text(
                    text = body,
                    modifier = Modifier.padding(
                        start = 28.dp,
                        top = 0.dp,
                        end = 0.dp,
                        bottom = 0.dp,
                    ),
                    fontSize = 14.sp,
                    lineHeight = 20.sp,
                    fontFamily = InterFontFamily,
                    color = Neutral700,
                )
            }
        }
    }
}
