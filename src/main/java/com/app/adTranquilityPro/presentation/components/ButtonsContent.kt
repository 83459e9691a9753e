package com.app.adTranquilityPro.presentation.components

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle

/**
 * Holds the SelectableButton arguments so the button can be passed as a composable lambda. invoke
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
) : Function2<Composer?, Int, Unit> {
    override fun invoke(
        p1: Composer?,
        p2: Int
    ) {
        SelectableButton(modifier, count, enabled, selected, color, minWidth, minHeight, textStyle, onClick)
    }
}
