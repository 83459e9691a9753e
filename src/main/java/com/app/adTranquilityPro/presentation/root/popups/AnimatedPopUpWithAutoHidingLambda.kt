/*
 * Holds the arguments for one AnimatedPopUpWithAutoHiding call and makes that call each time it is
 * invoked inside composition.
 */
package com.app.adTranquilityPro.presentation.root.popups

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter

class AnimatedPopUpWithAutoHidingLambda(private val isVisible: Boolean, private val title: String, private val message: String?, private val actionText: String?, private val dismissText: String?, private val headline: String?, private val subtitle: String?, private val ctaLabel: String?, private val secondaryCtaLabel: String?, private val footnote: String?, private val icon: Painter, private val onSwipeUp: () -> Unit, private val `$changed`: Int, private val `$changed1`: Int, private val `$default`: Int) {


    @Composable
    operator fun invoke() {
        // The fields go to parameters with different names: actionText to highlightedMessage,
        // dismissText to urlText, headline to urlValue, subtitle to secondaryMessage, ctaLabel to
        // secondaryHighlight, secondaryCtaLabel to secondaryLink, footnote to secondaryLinkUri,
        // and onSwipeUp to onDismissed.
        AnimatedPopUpWithAutoHiding(
            isShowed = isVisible, title = title, message = message
            , highlightedMessage = actionText, urlText = dismissText,
            urlValue = headline, secondaryMessage = subtitle, secondaryHighlight = ctaLabel
            , secondaryLink = secondaryCtaLabel, secondaryLinkUri = footnote,
            painter = icon, onDismissed = onSwipeUp
        )

    }

}
