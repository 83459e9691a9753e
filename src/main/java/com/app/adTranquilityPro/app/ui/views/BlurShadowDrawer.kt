/*
 * Paints a soft shadow as a Compose draw-behind callback. The shadow is a rounded rectangle on the
 * native canvas, with a native paint that may carry a blur mask filter.
 */
package com.app.adTranquilityPro.app.ui.views

import android.graphics.BlurMaskFilter
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Draws a blurred rounded-rectangle shadow, grown by [spread], behind the content. */
class BlurShadowDrawer(
    private val spread: Dp,
    private val offsetX: Dp,
    private val offsetY: Dp,
    private val blurRadius: Dp,
    private val shadowColor: Color,
    private val cornerRadius: Dp
) : Function1<DrawScope, Unit> {

    override fun invoke(drawScope: DrawScope) {
        val canvas = drawScope.drawContext.canvas
        val paint = Paint()
        val frameworkPaint = paint.asFrameworkPaint()

        // The spread pushes the left and top edges out and the right and bottom edges out. The
        // offsets are added only to left and top. For a 100×100 px area with 10 px spread and zero
        // offset, the rect is (-10, -10, 110, 110).
        val spreadPx = drawScope.run { spread.toPx() }
        val rect = Rect(
            left = 0f - spreadPx + drawScope.run { offsetX.toPx() },
            top = 0f - spreadPx + drawScope.run { offsetY.toPx() },
            right = drawScope.size.width + spreadPx,
            bottom = drawScope.size.height + spreadPx
        )
        // A blur mask filter is attached only for a nonzero radius. At zero the shape is drawn
        // with hard edges.
        if (blurRadius != 0.dp) {
            frameworkPaint.maskFilter = BlurMaskFilter(
                drawScope.run { blurRadius.toPx() },
                BlurMaskFilter.Blur.NORMAL
            )
        }
        frameworkPaint.color = shadowColor.toArgb()
        val cornerPx = drawScope.run { cornerRadius.toPx() }
        // This draws with the Compose paint, which wraps the framework paint that was given the
        // mask filter and colour above.
        canvas.drawRoundRect(
            rect.left,
            rect.top,
            rect.right,
            rect.bottom,
            cornerPx,
            cornerPx,
            paint
        )
    }
}
