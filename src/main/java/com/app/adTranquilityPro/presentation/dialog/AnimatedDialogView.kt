/*
 * Shows dialog content as a bottom card that slides up over a dimmed, full-screen backdrop, driven
 * only by the visible flag. The flag drives two separate animations: a LaunchedEffect fades the
 * backdrop colour, while AnimatedVisibility slides the card layer in or out. Any press outside the
 * card calls onDismiss, but the dialog hides only when the caller passes visible = false, since
 * this composable never changes that flag.
 */
package com.app.adTranquilityPro.presentation.dialog

import androidx.compose.animation.Animatable
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import com.app.adTranquilityPro.presentation.ui.White

@Composable
internal fun AnimatedDialogView(visible: Boolean, onDismiss: () -> Unit, content: @Composable () -> Unit) {

    // Remembered across recompositions so a change of visible animates from the current colour
    // instead of restarting from transparent.
    val backgroundColor = remember { Animatable(Color.Transparent) }

    // Keyed on visible, so each change cancels any running fade and starts one toward the new
    // target colour.
    LaunchedEffect(visible) {
        if (visible) {
            backgroundColor.animateTo(Color(0x99000000))
        } else {
            backgroundColor.animateTo(Color.Transparent)
        }
    }

    // The backdrop is drawn before safeDrawingPadding, so it also covers the system-bar insets
    // while the card stays inside them.
    AnimatedVisibility(
        modifier = Modifier
            .background(backgroundColor.value, RectangleShape)
            .safeDrawingPadding(),
        enter = slideInVertically(
            animationSpec = tween(
                durationMillis = 300,
                easing = CubicBezierEasing(.2f, .0f, .0f, 1f)
            ),
            {
                // The start offset is a fixed 900 pixels below the final position, not derived
                // from the card's height passed to this lambda.
                900
            }
        ),
        exit = slideOutVertically(
            animationSpec = tween(
                durationMillis = 200,
                easing = CubicBezierEasing(.2f, .0f, .0f, 1f)
            ),
            {
                900
            }
        ),
        visible = visible,
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .pointerInput(Unit) {
                    // onPress runs on press-down, before any release, so touching the backdrop
                    // dismisses at once.
                    detectTapGestures(
                        onPress = {
                            onDismiss()
                        }
                    )
                },
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth(fraction = 1f)
                    .padding(16.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(White, RectangleShape)
                    .padding(vertical = 12.dp, horizontal = 20.dp)
                    .pointerInput(Unit) {
                        // This detector consumes presses landing on the card, so the outer handler
                        // never sees them and the dialog is not dismissed.
                        detectTapGestures(
                            onPress = {
                                // Presses on the card itself do nothing.
                            }
                        )
                    },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                content()
            }
        }
    }
}
