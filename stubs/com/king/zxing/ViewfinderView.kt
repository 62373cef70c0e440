// Stand-in for zxing-lite 1.x (com.king.zxing), which no registry serves: the members that the app calls.
package com.king.zxing

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View

/**
 * Dims the preview outside a centred square, the scan frame, and outlines that frame.
 */
class ViewfinderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    /**
     * Colours are fixed in this stub, while zxing-lite reads them from the view's XML attributes.
     */
    private val maskPaint = Paint().apply { color = 0x60000000 }
    private val framePaint = Paint().apply {
        color = Color.GREEN
        style = Paint.Style.STROKE
        strokeWidth = 2 * resources.displayMetrics.density
    }

    /** The scan frame in this view's coordinates: a centred square of 5/8 of the shorter side. */
    val frameRect: Rect
        get() {
            val size = minOf(width, height) * 5 / 8
            val left = (width - size) / 2
            val top = (height - size) / 2
            return Rect(left, top, left + size, top + size)
        }

    override fun onDraw(canvas: Canvas) {
        val frame = frameRect
        canvas.drawRect(0f, 0f, width.toFloat(), frame.top.toFloat(), maskPaint)
        canvas.drawRect(0f, frame.bottom.toFloat(), width.toFloat(), height.toFloat(), maskPaint)
        canvas.drawRect(0f, frame.top.toFloat(), frame.left.toFloat(), frame.bottom.toFloat(), maskPaint)
        canvas.drawRect(frame.right.toFloat(), frame.top.toFloat(), width.toFloat(), frame.bottom.toFloat(), maskPaint)
        canvas.drawRect(frame, framePaint)
    }
}
