package render

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.graphics.RectF
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.kotlin_extension.ImageDrawMode
import kotlin.math.min

/**
 * Makes the paint draw every opaque pixel in [color], keeping the pixel's alpha: a white icon
 * tinted red is drawn red.
 */
fun Paint.applyTint(color: Int) {
    colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
}

/**
 * Draws the picture of [source] (only the part inside [clip], when one is given) into [frame], placed
 * as [mode] says. A source without a picture draws nothing.
 */
fun Canvas.drawImageSource(source: ImageSource, frame: RectF, paint: Paint, mode: ImageDrawMode, clip: Rect? = null) {
    val bitmap = source.getBitmap() ?: return
    val src = clip ?: Rect(0, 0, bitmap.width, bitmap.height)
    if (src.width() <= 0 || src.height() <= 0) return
    val dst = when (mode) {
        ImageDrawMode.FIT -> {
            val scale = min(frame.width() / src.width(), frame.height() / src.height())
            val width = src.width() * scale
            val height = src.height() * scale
            RectF(
                frame.centerX() - width / 2f,
                frame.centerY() - height / 2f,
                frame.centerX() + width / 2f,
                frame.centerY() + height / 2f
            )
        }
    }
    drawBitmap(bitmap, src, dst, paint)
}
