/*
 * Lays rows out with wider insets and tighter line spacing, and draws behind them one shared
 * decorator of RAY_COUNT round-capped stroked lines radiating from the canvas centre. The rays
 * start at an inner radius set by the canvas's shorter side and the smaller of the left and top
 * insets. They end at 95% of the centre-to-corner distance, and the stroke width is 1.2% of the
 * canvas width.
 */
package ly.img.android.pesdk.backend.text_design.layout

import android.graphics.Canvas
import android.graphics.Paint
import android.os.Parcel
import android.os.Parcelable
import app.obvilix.SizeValue
import decoration.LayoutDecorator
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import render.RenderSession
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.min
import kotlin.math.sin

/** Rows in the sunshine fonts with sun rays around them, drawn in the inset margin. */
open class ObviLixSunshine : ObviLix {

    constructor() : super("imgly_text_design_sunshine", SUNSHINE_FONTS) {
        // These are set after super() returns, so they replace the parent's values; the parcel
        // constructor does not set them here.
        relativeInsets.set(0.15f, 0.15f, 0.15f, 0.15f)
        relativeLineSpacing = 0.02f
    }

    constructor(parcel: Parcel) : super(parcel)

    override val background: LayoutDecorator?
        get() = SunRays

    /** [RAY_COUNT] rays from the edge of the rows' area out to the corners' distance. */
    private object SunRays : LayoutDecorator {
        override fun decorate(canvas: Canvas, size: SizeValue, relativeInsets: MultiRect, color: Int, session: RenderSession) {
            val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                style = Paint.Style.STROKE
                strokeCap = Paint.Cap.ROUND
                this.color = color
                strokeWidth = size.width * 0.012f
            }
            val centerX = size.width / 2f
            val centerY = size.height / 2f
            // Rays start halfway into the margin and end short of the canvas corners.
            val inner = min(size.width, size.height) / 2f - min(relativeInsets.left, relativeInsets.top) * size.width / 2f
            // Example on a 1000×600 canvas with 0.15 insets: inner = 300 − 0.15 × 1000 / 2 = 225,
            // and outer = hypot(500, 300) × 0.95 ≈ 554.
            val outer = hypot(centerX, centerY) * 0.95f
            if (outer <= inner) return
            for (i in 0 until RAY_COUNT) {
                // The angles are spaced evenly at 2π / 16, which is 22.5° apart, and the first ray
                // points along positive x.
                val angle = 2.0 * Math.PI * i / RAY_COUNT
                val dx = cos(angle).toFloat()
                val dy = sin(angle).toFloat()
                canvas.drawLine(centerX + dx * inner, centerY + dy * inner, centerX + dx * outer, centerY + dy * outer, paint)
            }
        }
    }

    companion object {
        const val RAY_COUNT = 16

        @JvmField
        val SUNSHINE_FONTS = listOf("imgly_font_hello_sunshine", "imgly_font_hello_sunshine_italic", "imgly_font_hello_sunshine_marker")

        @JvmField
        val CREATOR = object : Parcelable.Creator<ObviLixSunshine> {
            override fun createFromParcel(source: Parcel) = ObviLixSunshine(source)
            override fun newArray(size: Int): Array<ObviLixSunshine?> = arrayOfNulls(size)
        }
    }
}
