/*
 * Draws a round power toggle whose border, icon tint and shadow colour follow the button state,
 * and which shows a spinner instead of the icon while loading. One interaction source is shared
 * with the Button. Its pressed flag drives a scale animation, and BlurShadowDrawer paints the
 * shadow inside the scaled layer. The file-level suppression allows use of the deprecated
 * LocalRippleTheme API below.
 */
@file:Suppress("DEPRECATION_ERROR")

package com.app.adTranquilityPro.app.ui.views

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ripple.LocalRippleTheme
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.app.AdTranquilityPro.R
import com.app.adTranquilityPro.app.ui.util.NoRippleTheme
import com.app.adTranquilityPro.presentation.home.HomeContract

/**
 * This value is used for both width and height through size(), so with the 50 percent corner shape
 * the button is a circle.
 */
val buttonWidth = 136.dp

val indicatorSize = 30.dp

@Composable
fun TurnShieldButton(
    state: HomeContract.MainCTAButtonState,
    isLoading: Boolean,
    onToggle: () -> Unit
) {
    // The source is passed to the Button below, so presses on the Button are what update isPressed
    // here.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()
    // Pressing shrinks the button to 91 percent, and releasing animates it back to full size.
    val scale = animateFloatAsState(
        targetValue = if (isPressed) 0.91f else 1f,
        label = ""
    )
    val grayColor = colorResource(R.color.neutral_100)
    val bluePrimaryColor = colorResource(R.color.blue_300)
    // The colour is cached until the state or either resource colour changes. Neutral and Disabled
    // share a half-transparent gray, and only Active gets the solid blue glow.
    val shadowColor = remember(state.buttonState, grayColor, bluePrimaryColor) {
        when (state.buttonState) {
            HomeContract.MainButtonState.Neutral,
            HomeContract.MainButtonState.Disabled -> grayColor.copy(alpha = 0.5f)
            HomeContract.MainButtonState.Active -> bluePrimaryColor
        }
    }
    // drawBehind comes after graphicsLayer, so the shadow is scaled together with the button. With
    // a 10 dp spread, the shadow rect reaches 10 dp past each side of the 136 dp square before the
    // 40 dp blur softens it.
    val modifier = Modifier
        .background(Color.Transparent, RectangleShape)
        .size(buttonWidth)
        .graphicsLayer(
            scaleX = scale.value,
            scaleY = scale.value
        )
        .drawBehind(
            BlurShadowDrawer(
                spread = shadowSpread,
                offsetX = 0.dp,
                offsetY = 0.dp,
                blurRadius = shadowBlur,
                shadowColor = shadowColor,
                cornerRadius = 100.dp
            )
        )

    // The transparent container leaves only the border, content and custom shadow visible.
    val buttonColors = ButtonDefaults.buttonColors(
        containerColor = Color.Transparent,
        contentColor = Color.Unspecified,
        disabledContainerColor = Color.Unspecified,
        disabledContentColor = Color.Unspecified
    )
    // Elevation is zeroed so that no Material elevation shadow is drawn alongside the blurred one.
    val buttonShadowElevation = ButtonDefaults.buttonElevation(
        defaultElevation = 0.dp,
        pressedElevation = 0.dp
    )
    val buttonShape = RoundedCornerShape(percent = 50)
    // Only Active gets a white border. Neutral and Disabled both use the neutral gray.
    val buttonBorderColor = when (state.buttonState) {
        HomeContract.MainButtonState.Neutral -> colorResource(R.color.neutral_100)
        HomeContract.MainButtonState.Active -> colorResource(R.color.white)
        HomeContract.MainButtonState.Disabled -> colorResource(R.color.neutral_100)
    }
    val buttonBorder = BorderStroke(borderWidth, buttonBorderColor)
    val rippleTheme = NoRippleTheme

    Box(Modifier.wrapContentSize(), contentAlignment = Alignment.Center) {
        CompositionLocalProvider(
            LocalRippleTheme provides rippleTheme
        ) {
            // No enabled flag is passed, so the Button uses its default. Clicks call onToggle
            // whether the state is Disabled or loading.
            Button(
                onClick = { onToggle() },
                modifier = modifier,
                shape = buttonShape,
                colors = buttonColors,
                elevation = buttonShadowElevation,
                border = buttonBorder,
                interactionSource = interactionSource
            ) {
                Box(modifier = Modifier.wrapContentSize(), contentAlignment = Alignment.Center) {
                    // While loading, the spinner takes the icon's place inside the same centred
                    // box, so the button size does not change.
                    if (isLoading) {
                        val progressColor = colorResource(R.color.neutral_500)
                        CircularProgressIndicator(
                            modifier = Modifier.size(indicatorSize),
                            color = progressColor,
                            strokeWidth = indicatorStrokeWidth,
                            trackColor = Color.Transparent
                        )
                    } else {
                        val icon = painterResource(R.drawable.ic_power)
                        val contentDescription = "Power icon"
                        // The tint follows the same state split as the border: blue only for
                        // Active, and neutral for the other two states.
                        val tint = when (state.buttonState) {
                            HomeContract.MainButtonState.Neutral -> colorResource(R.color.neutral_500)
                            HomeContract.MainButtonState.Active -> colorResource(R.color.blue_600)
                            HomeContract.MainButtonState.Disabled -> colorResource(R.color.neutral_500)
                        }
                        Icon(
                            painter = icon,
                            contentDescription = contentDescription,
                            tint = tint
                        )
                    }
                }
            }
        }
    }
}

val indicatorStrokeWidth = 3.dp

val borderWidth = 2.dp

val shadowBlur = 40.dp

val shadowSpread = 10.dp
