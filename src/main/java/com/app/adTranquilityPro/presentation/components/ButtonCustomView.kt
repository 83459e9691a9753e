/*
 * Draws a rounded Compose button, optionally outlined, with a label and an optional spinner. Its
 * background and its text and border colors are held in two Animatable values. A tap sets a
 * pressed flag, which relaunches an effect that moves the colors toward the fill, hover or base
 * color. A second effect, keyed on the dimmed state, snaps both colors to or from 55% alpha. The
 * tap handler is installed once with key Unit, so it reads loading, enabled and onClick through
 * rememberUpdatedState holders. Text and border colors are only animated when baseColor is White.
 */
package com.app.adTranquilityPro.presentation.components

import androidx.compose.animation.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.app.adTranquilityPro.presentation.ui.White

/**
 * enabled = false ignores taps; outlined draws a 1dp border in the text colour. While loading, a
 * spinner shows and taps are ignored.
 */
@Composable
fun ButtonCustomView(
    enabled: Boolean = true,
    textRes: Int,
    modifier: Modifier,
    baseColor: Color = White,
    fillColor: Color,
    pressedColor: Color,
    hoverColor: Color,
    horizontalPadding: Dp,
    height: Dp,
    textStyle: TextStyle,
    loading: Boolean,
    count: Int = 0,
    outlined: Boolean = false,
    cornerRadius: Dp = 8.dp,
    onClick: () -> Unit
) {
    // Only the tap handler sets this flag, and it is the key of the first effect, so each press
    // and each release relaunches that effect.
    var isPressed: Boolean by remember {
        mutableStateOf(false)
    }
    // pointerInput(Unit) never restarts, so its lambdas would otherwise keep the loading and
    // enabled values from the first composition; these holders give them the latest values.
    val isLoading = rememberUpdatedState(loading)
    val isEnabled = rememberUpdatedState(enabled)
    // A disabled button is dimmed the same way as a loading one.
    val isDimmed = rememberUpdatedState(loading || !enabled)
    val currentOnClick = rememberUpdatedState(onClick)
    // Remembered without a key, so the starting color is fixed at the first baseColor; later
    // colors arrive only through the effects below.
    val backgroundColor = remember {
        Animatable(baseColor)
    }
    val textAndBorderColor = remember {
        // Starts at pressedColor. When baseColor is not White, no effect animates it, so the label
        // and border keep pressedColor for the life of the button.
        Animatable(pressedColor)
    }

    // Restarts on every press and release, which cancels any color animation still running.
    // Dimming takes priority over pressed.
    LaunchedEffect(key1 = isPressed) {
        if (baseColor == White) {
            textAndBorderColor.animateTo(
                when {
                    isDimmed.value -> pressedColor.copy(alpha = 0.55f)
                    isPressed -> hoverColor
                    else -> pressedColor
                },
                animationSpec = tween(0)
            )
        }
        // The fade to fillColor takes 500 ms. While dimmed it snaps instead (tween(0)).
        backgroundColor.animateTo(
            when {
                isDimmed.value -> baseColor.copy(alpha = 0.55f)
                isPressed -> fillColor
                else -> baseColor
            },
            animationSpec = tween(if (isDimmed.value) 0 else 500)
        )
    }

    // Colors are dimmed while loading or disabled
    LaunchedEffect(key1 = isDimmed.value) {
        // Snaps to 55% alpha while dimmed and snaps back when done. This does not depend on
        // isPressed changing.
        if (isDimmed.value) {
            // For example, a White base becomes white at alpha 0.55 at once, and the label becomes
            // pressedColor at the same alpha.
            backgroundColor.animateTo(baseColor.copy(alpha = 0.55f), animationSpec = tween(0))
            if (baseColor == White) textAndBorderColor.animateTo(pressedColor.copy(alpha = 0.55f), animationSpec = tween(0))
        } else {
            backgroundColor.animateTo(baseColor, animationSpec = tween(0))
            if (baseColor == White) textAndBorderColor.animateTo(pressedColor, animationSpec = tween(0))
        }
    }

    // The background and border read the Animatable values during composition, so each animation
    // frame recomposes with the current color.
    val baseModifier = modifier
        .height(height)
        .background(
            color = backgroundColor.value,
            shape = RoundedCornerShape(cornerRadius)
        )
        .then(
            if (outlined) Modifier
                .border(
                    width = 1.dp,
                    color = textAndBorderColor.value,
                    shape = RoundedCornerShape(cornerRadius)
                )
            else Modifier
        )
        .pointerInput(Unit) {
            // tryAwaitRelease suspends until the pointer lifts or the gesture is cancelled, so
            // isPressed returns to false in both cases. onTap fires only on a completed tap and
            // checks the state again, because loading may have begun during the press.
            detectTapGestures(
                onPress = {
                    if (!isLoading.value && isEnabled.value) {
                        isPressed = true
                        tryAwaitRelease()
                        isPressed = false
                    }
                },
                onTap = {
                    if (!isLoading.value && isEnabled.value) currentOnClick.value()
                }
            )
        }

    Box(
        modifier = baseModifier,
        contentAlignment = Alignment.Center
    ) {

        Row(
            modifier = Modifier
                .align(Alignment.Center)
                .padding(horizontal = horizontalPadding),
            verticalAlignment = Alignment.CenterVertically
        ) {


            // The spinner's size in dp is taken from the font size number: a 16.sp style gives a
            // 16.dp spinner. With a White base the spinner takes the style color at 55% alpha.
            if (isLoading.value) {
                CircularProgressIndicator(
                    modifier = Modifier.size(textStyle.fontSize.value.dp).alignByBaseline(),
                    color = if (baseColor == White) textStyle.color.copy(alpha = 0.55f) else textStyle.color,
                    strokeWidth = 2.dp
                )
                Spacer(modifier = Modifier.width(8.dp))
            }

            // A positive count is passed as a format argument to the string resource. Zero or a
            // negative count uses the plain string. In both cases the color comes from
            // textAndBorderColor, not from the color in textStyle.
            if (count > 0) {
                Text(
                    text = stringResource(textRes, count),
                    color = textAndBorderColor.value,
                    style = textStyle
                )
            } else {
                Text(
                    text = stringResource(textRes),
                    color = textAndBorderColor.value,
                    style = textStyle
                )
            }
        }
    }
}
