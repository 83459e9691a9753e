package com.app.adTranquilityPro.presentation.components

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle

class ButtonsVariantContent(
    private val variant: Int,
    private val modifier: Modifier,
    private val iconRes: Int,
    private val enable: Boolean,
    private val minWidth: Float,
    private val minHeight: Float,
    private val label: TextStyle,
    private val onClick: () -> Unit,
) : Function2<Composer?, Int, Unit> {
    override fun invoke(
        p1: Composer?,
        p2: Int
    ) {
        // Only variant 0 selects PrimaryButton. Every other value, including negative ones, falls
        // back to SecondaryButton. Both receive the same arguments.
        when (variant) {
            0 -> PrimaryButton(modifier, iconRes, enable, minWidth, minHeight, label, onClick)
            else -> SecondaryButton(modifier, iconRes, enable, minWidth, minHeight, label, onClick)
        }
    }
}
