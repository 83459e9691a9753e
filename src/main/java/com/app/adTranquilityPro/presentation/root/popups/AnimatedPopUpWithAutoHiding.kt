/*
 * Shows a notification card that slides down from the top of the screen while isShowed is true,
 * with an icon, a title and up to two optional body texts, each of which may carry one italic span
 * or one tappable link. The card reports dismissal but never hides itself. A timer that starts
 * each time isShowed turns true and an upward swipe both call the latest onDismissed, and the card
 * slides away only when the caller sets isShowed to false. Before layout, each body text is built
 * into an AnnotatedString around its highlight or link substring, and falls back to plain text
 * when that substring is absent. Each link is given its URI and the composition's uriHandler
 * through a UriLinkListener.
 */
package com.app.adTranquilityPro.presentation.root.popups

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.app.adTranquilityPro.presentation.ui.InterFontFamily
import com.app.adTranquilityPro.presentation.ui.Neutral100
import com.app.adTranquilityPro.presentation.ui.Neutral700
import com.app.adTranquilityPro.presentation.ui.Neutral900
import com.app.adTranquilityPro.presentation.ui.Primary
import com.app.adTranquilityPro.presentation.ui.White
import kotlinx.coroutines.delay

/**
 * Default time, in milliseconds, that a shown popup waits before asking the host to dismiss it:
 * 5000 means five seconds.
 */
const val AUTO_HIDE_MILLIS = 5000L

/**
 * A card that slides in from the top while isShowed. It calls onDismissed by itself once
 * autoHideMillis have passed, and when it is swiped up by more than 50 dp; the host hides it by
 * clearing isShowed.
 */
@Composable
fun AnimatedPopUpWithAutoHiding(
    isShowed: Boolean,
    title: String,
    message: String? = null,
    highlightedMessage: String? = null,
    urlText: String? = null,
    urlValue: String? = null,
    secondaryMessage: String? = null,
    secondaryHighlight: String? = null,
    secondaryLink: String? = null,
    secondaryLinkUri: String? = null,
    painter: Painter,
    autoHideMillis: Long = AUTO_HIDE_MILLIS,
    onDismissed: () -> Unit,
) {
    // Wrapped so that the timer and the drag handler, which are each started once, still call the
    // onDismissed from the latest recomposition instead of the one captured when they started.
    val currentOnDismissed by rememberUpdatedState(onDismissed)

    // Restarts whenever the popup is shown again, so each showing gets its full time.
    LaunchedEffect(isShowed) {
        // When isShowed turns false, the effect is cancelled, so a pending delay ends without
        // calling onDismissed. autoHideMillis is not a key, so changing it during a showing does
        // not restart the wait.
        if (isShowed) {
            delay(autoHideMillis)
            currentOnDismissed()
        }
    }

    // Read during composition so it can serve as a remember key and be handed to each link
    // listener.
    val uriHandler = LocalUriHandler.current

    // Reset to null on every recomposition. It stays null when message is null or contains neither
    // highlightedMessage nor urlText, and the Text below then falls back to the plain message.
    var annotatedMessage: AnnotatedString? = null
    message?.let {
        // A highlight that does not occur in message is ignored. Only the first occurrence is
        // italicised. remember is keyed on its inputs, so the text
        // is rebuilt whenever message or highlightedMessage changes.
        if (highlightedMessage != null && it.contains(highlightedMessage)) annotatedMessage = remember(it, highlightedMessage) {
            buildAnnotatedString {
                // Example: message "Tap Allow to continue" with highlightedMessage "Allow" gives
                // startIndex 4 and endIndex 9, so the text becomes "Tap ", then an italic "Allow",
                // then " to continue".
                val startIndex = it.indexOf(highlightedMessage)
                val endIndex = startIndex + highlightedMessage.length
                this.append(it.substring(0, startIndex))
                withStyle(SpanStyle(fontStyle = FontStyle.Italic)) {
                    this.append(highlightedMessage)
                }
                this.append(it.substring(endIndex))
            }
        }
        // When both highlightedMessage and urlText are set, this assignment runs second and
        // replaces the italic version, so the link wins. A link text that does not occur in
        // message is ignored as well.
        if (urlText != null && it.contains(urlText)) annotatedMessage = remember(it, urlText, urlValue, uriHandler) {
            buildAnnotatedString {
                val startIndex = it.indexOf(urlText)
                val endIndex = startIndex + urlText.length
                // These three appends rebuild the message unchanged, because the link is laid over
                // the same range afterwards as an annotation rather than as a styled append.
                this.append(it.substring(0, startIndex))
                this.append(urlText)
                this.append(it.substring(endIndex))
                // The link spans startIndex up to but not including endIndex. For message "Read
                // our terms" and urlText "terms", that is 9 to 14. The link is drawn in Primary
                // with medium weight, and a tap goes to the UriLinkListener built from urlValue
                // and uriHandler.
                addLink(
                    clickable = LinkAnnotation.Clickable(
                        tag = "link",
                        styles = TextLinkStyles(
                            style = SpanStyle(
                                color = Primary,
                                fontWeight = FontWeight.Medium
                            )
                        ),
                        linkInteractionListener = UriLinkListener(
                            urlValue,
                            uriHandler,
                            0
                        )
                    ),
                    start = startIndex,
                    end = endIndex
                )
            }
        }

    }

    // Built the same way as annotatedMessage. It is used only when message is also set, because
    // the secondary Text is placed inside the message block.
    var annotatedSecondary: AnnotatedString? = null
    secondaryMessage?.let {

        // Same rules as for message: a secondaryHighlight missing from secondaryMessage is ignored,
        // only its first occurrence is styled, and the result is rebuilt when its inputs change.
        if (secondaryHighlight != null && it.contains(secondaryHighlight)) annotatedSecondary = remember(it, secondaryHighlight) {
            buildAnnotatedString {
                val startIndex = it.indexOf(secondaryHighlight)
                val endIndex = startIndex + secondaryHighlight.length
                this.append(it.substring(0, startIndex))
                withStyle(SpanStyle(fontStyle = FontStyle.Italic)) {
                    this.append(secondaryHighlight)
                }
                this.append(it.substring(endIndex))
            }
        }
        // As with message, a matching secondaryLink replaces the italic version. Its listener
        // receives secondaryLinkUri and 1, where the primary link receives urlValue and 0.
        if (secondaryLink != null && it.contains(secondaryLink)) annotatedSecondary = remember(it, secondaryLink, secondaryLinkUri, uriHandler) {
            buildAnnotatedString {
                val startIndex = it.indexOf(secondaryLink)
                val endIndex = startIndex + secondaryLink.length
                this.append(it.substring(0, startIndex))
                this.append(secondaryLink)
                this.append(it.substring(endIndex))
                addLink(
                    clickable = LinkAnnotation.Clickable(
                        tag = "link",
                        styles = TextLinkStyles(
                            style = SpanStyle(
                                color = Primary,
                                fontWeight = FontWeight.Medium
                            )
                        ),
                        linkInteractionListener = UriLinkListener(
                            secondaryLinkUri,
                            uriHandler,
                            1
                        )
                    ),
                    start = startIndex,
                    end = endIndex
                )
            }
        }

    }

    // Both slides move the card by its own full height, so it starts and ends fully above its
    // slot. Entry takes 500 ms and exit takes 200 ms, and the content stays composed until the
    // exit animation finishes.
    AnimatedVisibility(
        isShowed, enter = slideInVertically(
            animationSpec = tween(
                durationMillis = 500,
                easing = CubicBezierEasing(0.05f, 0.7f, 0.1f, 1.0f)
            ),
            initialOffsetY = { -it },
        ), exit = slideOutVertically(
            animationSpec = tween(
                durationMillis = 200,
                easing = CubicBezierEasing(0.3f, 0.0f, 0.8f, 0.15f)
            ),
            targetOffsetY = { -it },
        )
    ) {

        // Upward drag accumulated during one gesture; SwipeDismissPointerHandler dismisses once it
        // passes the threshold and then starts counting again.
        val swipeOffsetY = remember { mutableFloatStateOf(0f) }
        // Converted with the current density. For example, at density 3 the threshold is 150 px.
        val swipeThresholdPx = with(LocalDensity.current) { 50.dp.toPx() }

        // pointerInput comes before padding, so drags on the padded margin and on the status-bar
        // spacer also count toward dismissal.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .pointerInput(Unit) {
                    // Keyed on Unit, so the gesture loop starts once and keeps the first threshold
                    // and state object, while it still reaches the latest callback through
                    // currentOnDismissed. onDragStart zeroes the accumulated drag so that each
                    // gesture is measured from its own start.
                    detectVerticalDragGestures(
                        onDragStart = { swipeOffsetY.floatValue = 0f },
                        onVerticalDrag = SwipeDismissPointerHandler(swipeThresholdPx, { currentOnDismissed() }, swipeOffsetY)
                    )
                }
                .padding(horizontal = 12.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Pushes the card below the status bar by the current inset height, in addition to the
            // 16 dp outer padding.
            Spacer(Modifier.height(WindowInsets.statusBars.asPaddingValues().calculateTopPadding()))
            // The shadow uses the same 12 dp rounded shape as the card, so its outline follows the
            // card's corners.
            OutlinedCard(
                modifier = Modifier
                    .shadow(
                        elevation = 16.dp,
                        shape = RoundedCornerShape(12.dp),
                        ambientColor = Neutral900.copy(alpha = .6f),
                        spotColor = Neutral900.copy(alpha = .6f)
                    ),
                shape = RoundedCornerShape(12.dp),
                border = BorderStroke(width = 1.dp, color = Neutral100)
            ) {
                Column(
                    modifier = Modifier
                        .background(White, RectangleShape)
                        .fillMaxWidth()
                        .padding(16.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        // contentDescription is null, so accessibility services skip the icon and
                        // read only the title.
                        Image(
                            painter = painter,
                            contentDescription = null,
                            modifier = Modifier.padding(top = 2.dp),
                        )
                        Spacer(Modifier.width(8.dp))
                        Text(
                            text = title,
                            color = Neutral700,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.SemiBold,
                            fontFamily = InterFontFamily,
                            lineHeight = 24.sp
                        )
                    }
                    // Without message, nothing is drawn below the title row, and this includes
                    // secondaryMessage. The body block is indented 28 dp from the card's inner
                    // padding.
                    if (message != null) {
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(start = 28.dp),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            Spacer(Modifier.height(4.dp))
                            Text(
                                text = annotatedMessage ?: AnnotatedString(message),
                                color = Neutral700,
                                fontSize = 14.sp,
                                fontFamily = InterFontFamily,
                                lineHeight = 20.sp
                            )
                            // Reached only when message is non-null, and separated from the first
                            // text by 8 dp.
                            if (secondaryMessage != null) {
                                Spacer(Modifier.height(8.dp))
                                Text(
                                    text = annotatedSecondary ?: AnnotatedString(secondaryMessage),
                                    color = Neutral700,
                                    fontSize = 14.sp,
                                    fontFamily = InterFontFamily,
                                    lineHeight = 20.sp
                                )
                            }
                        }
                    }


                }
            }

        }

    }

}
