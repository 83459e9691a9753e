/*
 * Stores SelectableButton arguments and draws that button on invoke, turning the Long color into a
 * Compose Color and the floats into dp.
 */
package com.app.adTranquilityPro.presentation.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp

/**
 * Holds the SelectableButton arguments so the button can be drawn later through invoke(). invoke
 * forwards them in declaration order.
 */
class ButtonsContent(
    private val modifier: Modifier,
    private val count: Int,
    private val enabled: Boolean,
    private val selected: Boolean,
    private val color: Long,
    private val minWidth: Float,
    private val minHeight: Float,
    private val textStyle: TextStyle,
    private val onClick: () -> Unit,
) {
    @Composable
    operator fun invoke() {
        // The arguments are remapped by position, not by name. count goes in as the label's string
        // resource, minWidth becomes the horizontal padding and minHeight the height, while color
        // sets only the container color.
        SelectableButton(
            modifier = modifier,
            textRes = count,
            enabled = enabled,
            selected = selected,
            containerColor = Color(color.toULong()),
            horizontalPadding = minWidth.dp,
            height = minHeight.dp,
            textStyle = textStyle,
            onClick = onClick
        )
    }
}
