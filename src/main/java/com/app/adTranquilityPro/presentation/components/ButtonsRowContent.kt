/*
 * Stores EmphasizedButton arguments and draws that button when invoked as a composable, converting
 * the two float sizes to dp.
 */
package com.app.adTranquilityPro.presentation.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp

class ButtonsRowContent(
    private val minWidth: Float,
    private val minHeight: Float,
    private val iconTextSpacing: Int,
    private val iconRes: Int,
    private val modifier: Modifier,
    private val label: TextStyle,
    private val onClick: () -> Unit,
    private val enabled: Boolean,
) {
    /**
     * minWidth becomes horizontal padding rather than a minimum width, minHeight becomes the
     * height, and label supplies the text style.
     */
    @Composable
    operator fun invoke() {
        // iconTextSpacing holds the text resource and iconRes the item count.
        EmphasizedButton(
            modifier = modifier,
            textRes = iconTextSpacing,
            enabled = enabled,
            count = iconRes,
            horizontalPadding = minWidth.dp,
            height = minHeight.dp,
            textStyle = label,
            onClick = onClick
        )
    }
}
