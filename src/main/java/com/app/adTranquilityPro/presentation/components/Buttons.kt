package com.app.adTranquilityPro.presentation.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.app.adTranquilityPro.presentation.ui.ButtonStyle
import com.app.adTranquilityPro.presentation.ui.ErrorDark
import com.app.adTranquilityPro.presentation.ui.LabelLargeStyle
import com.app.adTranquilityPro.presentation.ui.LabelMediumStyle
import com.app.adTranquilityPro.presentation.ui.Neutral100
import com.app.adTranquilityPro.presentation.ui.Neutral800
import com.app.adTranquilityPro.presentation.ui.Neutral950
import com.app.adTranquilityPro.presentation.ui.OnSecondary
import com.app.adTranquilityPro.presentation.ui.OnTertiary
import com.app.adTranquilityPro.presentation.ui.Primary
import com.app.adTranquilityPro.presentation.ui.PrimaryDark
import com.app.adTranquilityPro.presentation.ui.TertiaryContainer
import com.app.adTranquilityPro.presentation.ui.TitleLargeStyle
import com.app.adTranquilityPro.presentation.ui.White

/**
 * Border and text both take textStyle.color, so passing a different text style recolors the
 * outline as well.
 */
@Composable
fun StandardButton(
    modifier: Modifier = Modifier,
    iconRes: Int,
    enabled: Boolean = false,
    horizontalPadding: Dp = 24.dp,
    minHeight: Dp = 48.dp,
    textStyle: TextStyle = TitleLargeStyle,
    onClick: () -> Unit
) {
    // remember(onClick) keeps one click lambda across recompositions, and builds a new one only
    // when the caller passes a different onClick.
    ButtonCustomView(
        enabled = false,
        containerColor = OnSecondary,
        contentColor = OnTertiary,
        textColor = textStyle.color,
        borderColor = textStyle.color,
        iconRes = iconRes,
        horizontalPadding = horizontalPadding,
        minHeight = minHeight,
        textStyle = textStyle,
        isLoading = enabled,
        onClick = remember(onClick) { { onClick() } },
        modifier = modifier
    )
}

/**
 * The default border width of 0 is forwarded, so the ErrorDark border color only matters once a
 * caller sets a positive width.
 */
@Composable
fun EmphasizedButton(
    modifier: Modifier = Modifier,
    iconRes: Int,
    enabled: Boolean = false,
    minWidth: Dp = 24.dp,
    minHeight: Dp = 48.dp,
    textStyle: TextStyle = LabelMediumStyle,
    borderWidth: Int = 0,
    onClick: () -> Unit
) {
    // This is the only variant that passes borderWidth; the others leave it to ButtonCustomView's
    // own default.
    ButtonCustomView(
        enabled = true,
        containerColor = White,
        contentColor = TertiaryContainer,
        textColor = textStyle.color,
        borderColor = ErrorDark,
        iconRes = iconRes,
        horizontalPadding = minWidth,
        minHeight = minHeight,
        textStyle = textStyle,
        isLoading = enabled,
        onClick = remember(onClick) { { onClick() } },
        modifier = modifier,
        borderWidth = borderWidth
    )
}

@Composable
fun TintedButton(
    modifier: Modifier = Modifier,
    iconRes: Int,
    enabled: Boolean = false,
    horizontalPadding: Dp = 24.dp,
    minHeight: Dp = 48.dp,
    textStyle: TextStyle = TitleLargeStyle,
    onClick: () -> Unit
) {
    // Same wiring as StandardButton, but on Primary with PrimaryDark content.
    ButtonCustomView(
        enabled = false,
        containerColor = Primary,
        contentColor = PrimaryDark,
        textColor = textStyle.color,
        borderColor = textStyle.color,
        iconRes = iconRes,
        horizontalPadding = horizontalPadding,
        minHeight = minHeight,
        textStyle = textStyle,
        isLoading = enabled,
        onClick = remember(onClick) { { onClick() } },
        modifier = modifier
    )
}

@Composable
fun SelectableButton(
    modifier: Modifier = Modifier,
    iconRes: Int,
    enabled: Boolean = false,
    selected: Boolean = true,
    containerColor: Color = White,
    horizontalPadding: Dp = 24.dp,
    minHeight: Dp = 48.dp,
    textStyle: TextStyle = LabelLargeStyle,
    onClick: () -> Unit
) {
    // The selected flag, not enabled, is what reaches the view's enabled parameter.
    ButtonCustomView(
        enabled = selected,
        containerColor = containerColor,
        contentColor = Neutral950,
        textColor = textStyle.color,
        borderColor = PrimaryDark,
        iconRes = iconRes,
        horizontalPadding = horizontalPadding,
        minHeight = minHeight,
        textStyle = textStyle,
        isLoading = enabled,
        onClick = remember(onClick) { { onClick() } },
        modifier = modifier
    )
}

/**
 * Only the container color is up to the caller; content and border stay fixed at Neutral100 and
 * Neutral800.
 */
@Composable
fun CustomColorButton(
    modifier: Modifier = Modifier,
    iconRes: Int,
    enabled: Boolean = false,
    horizontalPadding: Dp = 24.dp,
    minHeight: Dp = 48.dp,
    textStyle: TextStyle = ButtonStyle,
    containerColor: Color = White,
    onClick: () -> Unit
) {
    ButtonCustomView(
        enabled = false,
        containerColor = containerColor,
        contentColor = Neutral100,
        textColor = textStyle.color,
        borderColor = Neutral800,
        iconRes = iconRes,
        horizontalPadding = horizontalPadding,
        minHeight = minHeight,
        textStyle = textStyle,
        isLoading = enabled,
        onClick = remember(onClick) { { onClick() } },
        modifier = modifier
    )
}
