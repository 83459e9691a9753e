package com.app.adTranquilityPro.presentation.components

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle

/**
 * Holds every ButtonCustomView argument so the button can be passed as a composable lambda. invoke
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
) : Function2<Composer?, Int, Unit> {
    override fun invoke(
        p1: Composer?,
        p2: Int
    ) {
        ButtonCustomView(enabled, variant, modifier, containerColor, contentColor, disabledContainerColor, disabledContentColor, horizontalPadding, verticalPadding, textStyle, bold, iconRes, onClick)
    }
}
