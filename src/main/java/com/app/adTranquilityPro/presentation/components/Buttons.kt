/*
 * Builds the app's family of Compose buttons as thin wrappers over ButtonCustomView, keeping no
 * state of their own. Each variant fixes a colour scheme (the four colour arguments and, for some,
 * the outline flag) and passes the caller's enabled, loading, count, padding, height and text
 * style through unchanged. Some variants build on others instead: PrimaryButton and ButtonPrimary
 * forward to TintedButton, ButtonTertiary forwards to CustomColorButton with a White container,
 * and SmallButton forwards to SelectableButton with selected = true, 12 dp padding and 36 dp
 * height. How a button looks and reacts depends only on the arguments ButtonCustomView finally
 * receives.
 */
package com.app.adTranquilityPro.presentation.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.app.adTranquilityPro.presentation.ui.ButtonStyle
import com.app.adTranquilityPro.presentation.ui.Error
import com.app.adTranquilityPro.presentation.ui.ErrorDark
import com.app.adTranquilityPro.presentation.ui.LabelLargeStyle
import com.app.adTranquilityPro.presentation.ui.LabelMediumStyle
import com.app.adTranquilityPro.presentation.ui.Neutral100
import com.app.adTranquilityPro.presentation.ui.Neutral800
import com.app.adTranquilityPro.presentation.ui.Neutral900
import com.app.adTranquilityPro.presentation.ui.Neutral950
import com.app.adTranquilityPro.presentation.ui.OnSecondary
import com.app.adTranquilityPro.presentation.ui.OnTertiary
import com.app.adTranquilityPro.presentation.ui.Primary
import com.app.adTranquilityPro.presentation.ui.PrimaryDark
import com.app.adTranquilityPro.presentation.ui.TertiaryContainer
import com.app.adTranquilityPro.presentation.ui.TitleLargeStyle
import com.app.adTranquilityPro.presentation.ui.White

/*
 * Every button of the kit takes (modifier, textRes, isLoading, enabled, count, …, onClick):
 * isLoading shows a spinner and ignores taps, enabled = false ignores taps, and a positive count
 * is the format argument of textRes. Each variant maps its colours onto ButtonCustomView: the
 * container, the container while pressed, the text (and border) colour, and the text colour while
 * pressed.
 */

/**
 * Text and border take textStyle.color, so passing a different text style recolors the outline as
 * well.
 */
@Composable
fun StandardButton(
    modifier: Modifier = Modifier,
    textRes: Int,
    isLoading: Boolean = false,
    enabled: Boolean = true,
    count: Int = 0,
    horizontalPadding: Dp = 24.dp,
    height: Dp = 48.dp,
    textStyle: TextStyle = TitleLargeStyle,
    onClick: () -> Unit
) {
    // pressedColor and hoverColor both take textStyle.color, so only the container changes on
    // press, from OnSecondary to OnTertiary. outlined is not passed, so ButtonCustomView's own
    // default decides it. remember(onClick) caches the wrapper lambda keyed on onClick. The same
    // instance goes down across recompositions until the caller supplies a different onClick,
    // which builds a new wrapper. Every direct caller of ButtonCustomView in this file wraps
    // onClick the same way.
    ButtonCustomView(
        enabled = enabled,
        textRes = textRes,
        modifier = modifier,
        baseColor = OnSecondary,
        fillColor = OnTertiary,
        pressedColor = textStyle.color,
        hoverColor = textStyle.color,
        horizontalPadding = horizontalPadding,
        height = height,
        textStyle = textStyle,
        loading = isLoading,
        count = count,
        onClick = remember(onClick) { { onClick() } },
    )
}

/**
 * The outlined destructive button: white, with an ErrorDark border and text while pressed.
 */
@Composable
fun EmphasizedButton(
    modifier: Modifier = Modifier,
    textRes: Int,
    isLoading: Boolean = false,
    enabled: Boolean = true,
    count: Int = 0,
    horizontalPadding: Dp = 24.dp,
    height: Dp = 48.dp,
    textStyle: TextStyle = LabelMediumStyle,
    onClick: () -> Unit
) {
    // Unlike StandardButton, the two text colours differ. The resting text uses textStyle.color,
    // which is LabelMediumStyle's colour by default, and the pressed text uses the fixed
    // ErrorDark. The container goes from White to TertiaryContainer. outlined is always true here.
    ButtonCustomView(
        enabled = enabled,
        textRes = textRes,
        modifier = modifier,
        baseColor = White,
        fillColor = TertiaryContainer,
        pressedColor = textStyle.color,
        hoverColor = ErrorDark,
        horizontalPadding = horizontalPadding,
        height = height,
        textStyle = textStyle,
        loading = isLoading,
        count = count,
        outlined = true,
        onClick = remember(onClick) { { onClick() } },
    )
}

/**
 * PrimaryButton and ButtonPrimary call this function with positional arguments, so its parameter
 * order is part of their contract. Swapping isLoading with enabled, or horizontalPadding with
 * height, would still compile because the types match. It would, however, silently route each
 * value into the other slot.
 */
@Composable
fun TintedButton(
    modifier: Modifier = Modifier,
    textRes: Int,
    isLoading: Boolean = false,
    enabled: Boolean = true,
    count: Int = 0,
    horizontalPadding: Dp = 24.dp,
    height: Dp = 48.dp,
    textStyle: TextStyle = TitleLargeStyle,
    onClick: () -> Unit
) {
    // Same wiring as StandardButton, but on Primary with PrimaryDark while pressed.
    ButtonCustomView(
        enabled = enabled,
        textRes = textRes,
        modifier = modifier,
        baseColor = Primary,
        fillColor = PrimaryDark,
        pressedColor = textStyle.color,
        hoverColor = textStyle.color,
        horizontalPadding = horizontalPadding,
        height = height,
        textStyle = textStyle,
        loading = isLoading,
        count = count,
        onClick = remember(onClick) { { onClick() } },
    )
}

/**
 * selected draws the outline; containerColor is the resting background.
 */
@Composable
fun SelectableButton(
    modifier: Modifier = Modifier,
    textRes: Int,
    isLoading: Boolean = false,
    selected: Boolean = true,
    containerColor: Color = White,
    enabled: Boolean = true,
    count: Int = 0,
    horizontalPadding: Dp = 24.dp,
    height: Dp = 48.dp,
    textStyle: TextStyle = LabelLargeStyle,
    onClick: () -> Unit
) {
    // outlined mirrors selected, so toggling selected adds or removes the border without changing
    // any colour. The pressed fill stays Neutral950 and the pressed text stays PrimaryDark
    // whatever containerColor is. SmallButton always passes selected = true and leaves
    // containerColor at White, which gives it the same colours as OutlineButton.
    ButtonCustomView(
        enabled = enabled,
        textRes = textRes,
        modifier = modifier,
        baseColor = containerColor,
        fillColor = Neutral950,
        pressedColor = textStyle.color,
        hoverColor = PrimaryDark,
        horizontalPadding = horizontalPadding,
        height = height,
        textStyle = textStyle,
        loading = isLoading,
        count = count,
        outlined = selected,
        onClick = remember(onClick) { { onClick() } },
    )
}

/**
 * Only the container color is up to the caller; the pressed fill and pressed text stay fixed at
 * Neutral100 and Neutral800.
 */
@Composable
fun CustomColorButton(
    modifier: Modifier = Modifier,
    textRes: Int,
    isLoading: Boolean = false,
    enabled: Boolean = true,
    count: Int = 0,
    horizontalPadding: Dp = 24.dp,
    height: Dp = 48.dp,
    textStyle: TextStyle = ButtonStyle,
    containerColor: Color = White,
    onClick: () -> Unit
) {
    // ButtonTertiary reaches this function positionally with containerColor = White, and it uses
    // its own LabelLargeStyle default instead of ButtonStyle. Any change to these colours or to
    // the parameter order therefore changes ButtonTertiary as well. outlined is not passed.
    ButtonCustomView(
        enabled = enabled,
        textRes = textRes,
        modifier = modifier,
        baseColor = containerColor,
        fillColor = Neutral100,
        pressedColor = textStyle.color,
        hoverColor = Neutral800,
        horizontalPadding = horizontalPadding,
        height = height,
        textStyle = textStyle,
        loading = isLoading,
        count = count,
        onClick = remember(onClick) { { onClick() } },
    )
}

/**
 * The main call to action: a filled Primary button.
 */
@Composable
fun PrimaryButton(
    modifier: Modifier = Modifier,
    textRes: Int,
    isLoading: Boolean = false,
    enabled: Boolean = true,
    count: Int = 0,
    horizontalPadding: Dp = 24.dp,
    height: Dp = 48.dp,
    textStyle: TextStyle = TitleLargeStyle,
    onClick: () -> Unit
) = TintedButton(modifier, textRes, isLoading, enabled, count, horizontalPadding, height, textStyle, onClick)

/**
 * The second choice next to a primary button: outlined on white, or filled dark when isDark.
 */
@Composable
fun SecondaryButton(
    modifier: Modifier = Modifier,
    textRes: Int,
    isLoading: Boolean = false,
    isDark: Boolean = false,
    enabled: Boolean = true,
    count: Int = 0,
    horizontalPadding: Dp = 24.dp,
    height: Dp = 48.dp,
    textStyle: TextStyle = LabelLargeStyle,
    onClick: () -> Unit
) {
    // Every colour argument and the outline switch together on isDark. With isDark = false the
    // button is White, turns Neutral950 when pressed, has textStyle.color text that turns
    // PrimaryDark when pressed, and is outlined. With isDark = true it is Neutral800, turns
    // Neutral900 when pressed, uses White for both text colours and has no outline.
    // textStyle.color then feeds no colour argument.
    ButtonCustomView(
        enabled = enabled,
        textRes = textRes,
        modifier = modifier,
        baseColor = if (isDark) Neutral800 else White,
        fillColor = if (isDark) Neutral900 else Neutral950,
        pressedColor = if (isDark) White else textStyle.color,
        hoverColor = if (isDark) White else PrimaryDark,
        horizontalPadding = horizontalPadding,
        height = height,
        textStyle = textStyle,
        loading = isLoading,
        count = count,
        outlined = !isDark,
        onClick = remember(onClick) { { onClick() } },
    )
}

/**
 * A filled Error button for a confirmed destructive choice.
 */
@Composable
fun AccentButton(
    modifier: Modifier = Modifier,
    textRes: Int,
    isLoading: Boolean = false,
    enabled: Boolean = true,
    count: Int = 0,
    horizontalPadding: Dp = 24.dp,
    height: Dp = 48.dp,
    textStyle: TextStyle = TitleLargeStyle,
    onClick: () -> Unit
) {
    // This is TintedButton's wiring with Error at rest and ErrorDark when pressed. Since
    // pressedColor and hoverColor are both textStyle.color, the text keeps its colour on press.
    ButtonCustomView(
        enabled = enabled,
        textRes = textRes,
        modifier = modifier,
        baseColor = Error,
        fillColor = ErrorDark,
        pressedColor = textStyle.color,
        hoverColor = textStyle.color,
        horizontalPadding = horizontalPadding,
        height = height,
        textStyle = textStyle,
        loading = isLoading,
        count = count,
        onClick = remember(onClick) { { onClick() } },
    )
}

/**
 * ButtonPrimary has the same parameters and defaults as PrimaryButton and forwards to TintedButton
 * in the same way, so both render identically for equal arguments. A change meant for both belongs
 * in TintedButton.
 */
@Composable
fun ButtonPrimary(
    modifier: Modifier = Modifier,
    textRes: Int,
    isLoading: Boolean = false,
    enabled: Boolean = true,
    count: Int = 0,
    horizontalPadding: Dp = 24.dp,
    height: Dp = 48.dp,
    textStyle: TextStyle = TitleLargeStyle,
    onClick: () -> Unit
) = TintedButton(modifier, textRes, isLoading, enabled, count, horizontalPadding, height, textStyle, onClick)

/**
 * The least prominent choice: text on white with no outline.
 */
@Composable
fun ButtonTertiary(
    modifier: Modifier = Modifier,
    textRes: Int,
    isLoading: Boolean = false,
    enabled: Boolean = true,
    count: Int = 0,
    horizontalPadding: Dp = 24.dp,
    height: Dp = 48.dp,
    textStyle: TextStyle = LabelLargeStyle,
    onClick: () -> Unit
) = CustomColorButton(modifier, textRes, isLoading, enabled, count, horizontalPadding, height, textStyle, White, onClick)

/**
 * An outlined white button whose corners the caller sets.
 */
@Composable
fun OutlineButton(
    modifier: Modifier = Modifier,
    textRes: Int,
    isLoading: Boolean = false,
    enabled: Boolean = true,
    count: Int = 0,
    cornerRadius: Dp = 8.dp,
    horizontalPadding: Dp = 24.dp,
    height: Dp = 48.dp,
    textStyle: TextStyle = LabelLargeStyle,
    onClick: () -> Unit
) {
    // Apart from cornerRadius, this is SelectableButton with selected = true and a White
    // container: it has the same fill, text colours and outline. It is the only variant here that
    // passes cornerRadius; every other variant gets ButtonCustomView's default.
    ButtonCustomView(
        enabled = enabled,
        textRes = textRes,
        modifier = modifier,
        baseColor = White,
        fillColor = Neutral950,
        pressedColor = textStyle.color,
        hoverColor = PrimaryDark,
        horizontalPadding = horizontalPadding,
        height = height,
        textStyle = textStyle,
        loading = isLoading,
        count = count,
        outlined = true,
        cornerRadius = cornerRadius,
        onClick = remember(onClick) { { onClick() } },
    )
}

/**
 * Text on white in textColor, with no outline.
 */
@Composable
fun ColoredTextButton(
    modifier: Modifier = Modifier,
    textRes: Int,
    isLoading: Boolean = false,
    enabled: Boolean = true,
    count: Int = 0,
    horizontalPadding: Dp = 24.dp,
    height: Dp = 48.dp,
    textStyle: TextStyle = ButtonStyle,
    textColor: Color = textStyle.color,
    onClick: () -> Unit
) {
    // textColor overrides the style's colour in three places: pressedColor, hoverColor, and the
    // style passed down through copy(color = textColor). The text therefore keeps one colour at
    // rest and when pressed. textColor defaults to the colour of the textStyle given in the same
    // call, or ButtonStyle's colour when both are left out. For example, textColor = Error makes
    // all three Error.
    ButtonCustomView(
        enabled = enabled,
        textRes = textRes,
        modifier = modifier,
        baseColor = White,
        fillColor = Neutral100,
        pressedColor = textColor,
        hoverColor = textColor,
        horizontalPadding = horizontalPadding,
        height = height,
        textStyle = textStyle.copy(color = textColor),
        loading = isLoading,
        count = count,
        onClick = remember(onClick) { { onClick() } },
    )
}

/**
 * A compact outlined button for top bars.
 */
@Composable
fun SmallButton(
    modifier: Modifier = Modifier,
    textRes: Int,
    isLoading: Boolean = false,
    enabled: Boolean = true,
    count: Int = 0,
    horizontalPadding: Dp = 12.dp,
    height: Dp = 36.dp,
    textStyle: TextStyle = LabelLargeStyle,
    onClick: () -> Unit
) = SelectableButton(
    modifier = modifier,
    textRes = textRes,
    isLoading = isLoading,
    selected = true,
    enabled = enabled,
    count = count,
    horizontalPadding = horizontalPadding,
    height = height,
    textStyle = textStyle,
    onClick = onClick,
)
