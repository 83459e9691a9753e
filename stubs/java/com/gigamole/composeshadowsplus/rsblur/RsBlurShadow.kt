/*
 * Stand-in for the shadow modifier of composeshadowsplus (com.gigamole.composeshadowsplus), which
 * no registry serves: behind the content it draws the shape, grown by spread and moved by offset,
 * in the shadow colour, blurred by radius (a blur mask on the paint Compose draws with).
 */
package com.gigamole.composeshadowsplus.rsblur

import android.graphics.BlurMaskFilter
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.addOutline
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp

fun Modifier.rsBlurShadow(
    radius: Dp = 0.dp,
    color: Color = Color.Black.copy(alpha = 0.25f),
    shape: Shape,
    spread: Dp = 0.dp,
    offset: DpOffset = DpOffset(0.dp, 0.dp),
): Modifier = this.drawBehind {
    val grow = spread.toPx()
    val outline = shape.createOutline(Size(size.width + 2 * grow, size.height + 2 * grow), layoutDirection, this)
    val path = Path().apply { addOutline(outline) }
    val paint = Paint().apply { this.color = color }
    val blur = radius.toPx()
    if (blur > 0f) paint.asFrameworkPaint().maskFilter = BlurMaskFilter(blur, BlurMaskFilter.Blur.NORMAL)
    drawIntoCanvas { canvas ->
        canvas.save()
        canvas.translate(offset.x.toPx() - grow, offset.y.toPx() - grow)
        canvas.drawPath(path, paint)
        canvas.restore()
    }
}
