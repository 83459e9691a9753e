/*
 * Keeps a full set of button arguments and, when called as a composable through invoke, turns them
 * into Compose types and draws ButtonCustomView. The fields are fixed at construction, so every
 * invoke draws the same button.
 */
package com.app.adTranquilityPro.presentation.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp

/**
 * Holds every ButtonCustomView argument so the button can be drawn later through invoke(). invoke
 * forwards them in the order they are declared.
 */
class ButtonCustomViewContent(
    private val enabled: Boolean,
    private val variant: Int,
    private val modifier: Modifier,
    private val containerColor: Long,
    private val contentColor: Long,
    private val disabledContainerColor: Long,
    private val disabledContentColor: Long,
    private val horizontalPadding: Float,
    private val verticalPadding: Float,
    private val textStyle: TextStyle,
    private val bold: Boolean,
    private val iconRes: Int,
    private val onClick: () -> Unit,
) {
    @Composable
    operator fun invoke() {
        // Each Long is read as the packed bits of a Compose Color, so pass a Color's value
        // converted with toLong() (for example Color.Red.value.toLong()), not a plain ARGB int.
        // The padding floats become dp, so 12f draws as 12.dp.
        ButtonCustomView(
            enabled,
            variant,
            modifier,
            Color(containerColor.toULong()),
            Color(contentColor.toULong()),
            Color(disabledContainerColor.toULong()),
            Color(disabledContentColor.toULong()),
            horizontalPadding.dp,
            verticalPadding.dp,
            textStyle,
            bold,
            iconRes,
            onClick = onClick
        )
    }
}
