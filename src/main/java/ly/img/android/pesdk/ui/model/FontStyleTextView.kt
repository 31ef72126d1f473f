/*
 * Renders the view's text as a single filled glyph path centred in the view, in place of normal
 * text drawing. Each draw strips unwanted characters (caching the result for the last text seen)
 * and falls back to a preview string when nothing remains. It then builds the path at ten times
 * the text size and scales the canvas down around its centre.
 */
package ly.img.android.pesdk.ui.model

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.os.Build
import android.text.TextPaint
import android.util.AttributeSet
import java.util.regex.Pattern
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.ui.R
import androidx.appcompat.widget.AppCompatTextView

open class FontStyleTextView(context: Context, attrs: AttributeSet?) :
  AppCompatTextView(context, attrs, 0) {
  val drawBounds: MultiRect = MultiRect.obtain()
  val defaultText = resources.getText(R.string.pesdk_sticker_font_preview_text).toString()

  // Matches every character that is not a letter, number, punctuation or separator.
  val textRegex = """[^\p{L}\p{N}\p{P}\p{Z}]"""
  val drawPaint = TextPaint().also {
    it.style = Paint.Style.FILL
  }

  val drawPath: Path = Path()

  init {
    includeFontPadding = false
    if (Build.VERSION.SDK_INT < 28) {
      super.setLayerType(LAYER_TYPE_SOFTWARE, null)
    } else {
      super.setLayerType(LAYER_TYPE_HARDWARE, null)
    }
  }

  var cachedText: CharSequence? = null
  var cachedResult: String = ""


  /**
   * super.draw is never called, so only this path is painted.
   */
  @SuppressLint("MissingSuperCall")
  final override fun draw(canvas: Canvas) {

    val paint = drawPaint
    paint.color = textColors.getColorForState(drawableState, textColors.defaultColor)
    paint.typeface = typeface

    // The path is built at ten times the text size and the canvas is scaled back down by the same factor.
    val textSize = textSize * 10
    paint.textSize = textSize

    val text = text


    // Text is compared by equals, so the pattern is compiled and applied again only when the text
    // changes.
    val result: String = if (text == cachedText) {
      cachedResult
    } else {
      Pattern.compile(textRegex)
        .matcher(text).replaceAll("").also {
          cachedText = text
          cachedResult = it
        }
    }

    // Text made only of stripped or blank characters shows the preview string instead.
    val parsedText = if (result.isBlank()) defaultText else result
    val textLength = parsedText.length

    val drawPath = drawPath
    paint.getTextPath(parsedText, 0, textLength, 0f, 0f, drawPath)

    val pathBounds = drawBounds
    drawPath.computeBounds(pathBounds, false)

    canvas.scale(0.1f, 0.1f, width / 2f, height / 2f)
    // This centres the path. In a 200px-wide view, a 1000-unit-wide path at left 0 shifts by -400
    // and spans -400..600 around x=100, which the pivot scale keeps centred at one tenth of that
    // size.
    canvas.translate(
      (-pathBounds.left) + (width.toFloat() - pathBounds.width()) / 2f,
      (-pathBounds.top) + (height.toFloat() - pathBounds.height()) / 2f
    )

    canvas.drawPath(drawPath, paint)
  }


}
