package com.app.adTranquilityPro.presentation.components

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle

class ButtonsRowContent(
    private val minWidth: Float,
    private val minHeight: Float,
    private val iconTextSpacing: Int,
    private val iconRes: Int,
    private val modifier: Modifier,
    private val label: TextStyle,
    private val onClick: () -> Unit,
    private val enabled: Boolean,
) : Function2<Composer?, Int, Unit> {
    override fun invoke(
        p1: Composer?,
        p2: Int
    ) {
        // EmphasizedButton takes its arguments in a different order from this constructor:
        // modifier, spacing and enabled come first, and iconRes comes just before onClick.
        EmphasizedButton(modifier, iconTextSpacing, enabled, minWidth, minHeight, label, iconRes, onClick)
    }
}
