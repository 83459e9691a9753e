/*
 * Draws one dot of a page indicator inside a lazy list. The dot is an 8dp circle that takes
 * selectedColor when its index equals selectedIndex and unselectedColor otherwise.
 */
package com.app.adTranquilityPro.presentation.subscription.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun LazyItemScope.DotsIndicatorItem(
    index: Int,
    selectedIndex: Int,
    numberOfImages: Int,
    selectedColor: Color,
    unselectedColor: Color
) {

    var dotColor = unselectedColor
    if (index == selectedIndex) {
        dotColor = selectedColor
    }
    Box(
        Modifier
            .size(8.dp)
            .clip(CircleShape)
            .background(dotColor)
    )
    // Every dot except the last gets a trailing gap. With numberOfImages 3, dots 0 and 1 are
    // followed by a Spacer and dot 2 is not. The unsized Spacer measures 4dp + 4dp of padding,
    // giving an 8dp gap.
    if (index != numberOfImages - 1) {
        Spacer(modifier = Modifier.padding(horizontal = 4.dp))
    }
}
