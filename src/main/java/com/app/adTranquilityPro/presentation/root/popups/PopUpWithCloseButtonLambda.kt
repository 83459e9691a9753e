/*
 * Draws a PopUpWithCloseButton from stored arguments, filling in defaults for a null icon and a
 * null positive-click handler so the popup always receives both.
 */
package com.app.adTranquilityPro.presentation.root.popups

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import com.app.AdTranquilityPro.R
import androidx.compose.ui.text.AnnotatedString

/**
 * Holds the arguments of a PopUpWithCloseButton call and repeats that call.
 */


class PopUpWithCloseButtonLambda(private val dismissable: Boolean, private val title: String, private val body: String, private val fullText: AnnotatedString?, private val positiveButtonText: String?, private val icon: Painter?, private val onDismiss: () -> Unit, private val onPositiveButtonClick: (() -> Unit)?, private val `$changed`: Int, private val `$default`: Int, private val variant: Int) {


    /**
     * Because invoke is composable, it may only be called from composition, which the
     * painterResource fallback also needs.
     */
    @Composable
    operator fun invoke() {

        // Both variants make the same call
        when (
            variant
        ) {
            // A null icon becomes the ic_warning drawable, and a null onPositiveButtonClick
            // becomes an empty lambda, so a positive click then does nothing; dismissable is
            // passed as visible and positiveButtonText as semiBoldPhrase.
            0 -> PopUpWithCloseButton(
                visible = dismissable, title = title, message = body
                , annotatedMessage = fullText, semiBoldPhrase = positiveButtonText,
                icon = icon ?: painterResource(R.drawable.ic_warning), onCloseClick = onDismiss, onPositiveClick = onPositiveButtonClick ?: {}
            )

            else -> PopUpWithCloseButton(
                visible = dismissable, title = title, message = body
                , annotatedMessage = fullText, semiBoldPhrase = positiveButtonText,
                icon = icon ?: painterResource(R.drawable.ic_warning), onCloseClick = onDismiss, onPositiveClick = onPositiveButtonClick ?: {}
            )
        }
    }

}
