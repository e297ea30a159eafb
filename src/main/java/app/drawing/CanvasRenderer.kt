/*
 * Draws its shapes on a canvas.
 */
package app.drawing

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF

/**
 * All rectangles share one paint, a fresh default Paint unless given.
 */
class CanvasRenderer(val shapes: List<RectF>, val paint: Paint = Paint()) {
    companion object {
        /**
         * List order sets overlap: later rectangles cover earlier ones.
         */
        fun draw(renderer: CanvasRenderer, canvas: Canvas) = renderer.shapes.forEach { canvas.drawRect(it, renderer.paint) }
    }
}
