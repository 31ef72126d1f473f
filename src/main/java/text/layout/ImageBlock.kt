/*
 * Draws an optional image source, tinted, into a layout block's frame, and shrinks that frame by
 * its insets to give the content area. Visibility rests on two flags. drawImage paints the image
 * only while the block is neither locked nor forced visible. draw paints it only in the opposite
 * case, blending with SRC_OUT so the image shows only where the canvas is still transparent. The
 * locked state also lifts the text frame by the top inset.
 */
package text.layout

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.kotlin_extension.ImageDrawMode
import style.BlockAttributes
import block.LayoutBlock
import textmeasure.TextLine
import app.obvilix.ObviLixElement
import render.applyTint
import render.drawImageSource

internal open class ImageBlock(
  words: TextLine,
  scale: Float,
  attributes: BlockAttributes,
  val imageSource: ImageSource?,
  imageInsets: MultiRect,
  private val imageClip: Rect?
) : LayoutBlock(words, scale, attributes) {
  var forceVisible = false
  var tint = Color.WHITE
  var adaptiveTint = true
  var locked = true

  /**
   * True when locked or forced visible, so setting forceVisible overrides an unlocked block.
   */
  val isLocked: Boolean
    get() = locked || forceVisible

  init {
    insets.set(imageInsets)
  }

  final override fun drawImage(canvas: Canvas) {
    if (adaptiveTint && !isLocked) {
      // A channel sum of 765 means every channel is 255, a pure white tint, which gets black text;
      // any other tint gets white text.
      attributes.color =
        if (Color.red(tint) + Color.green(tint) + Color.blue(tint) == 765) Color.BLACK else Color.WHITE
    }
    if (!isLocked && !forceVisible) {
      imageSource?.let { imageSource ->
        val frame = frame
        canvas.drawImageSource(
          imageSource,
          frame,
          Paint().also { paint->
            paint.isAntiAlias = true
            paint.isFilterBitmap = true
            paint.applyTint(tint)
          },
          ImageDrawMode.FIT,
          imageClip)
      }
    }
  }


  final override fun draw(canvas: Canvas) {
    if (isLocked || forceVisible) {
      imageSource?.let { imageSource ->
        val frame = frame
        canvas.drawImageSource(
          imageSource,
          frame,
          Paint().also { paint->
            paint.isAntiAlias = true
            paint.isFilterBitmap = true
            paint.applyTint(tint)
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OUT)
          },
          ImageDrawMode.FIT,
          imageClip)
      }
    }
  }

  final override fun getContentFrame(): MultiRect {
    // Works on a pooled copy so the block's own frame is untouched; a frame 0..100 wide with left
    // and right insets of 10 gives 10..90.
    return MultiRect.obtainCopy(frame).apply {
      top = top + insets.top
      left = left + insets.left
      right = right - insets.right
      bottom = bottom - insets.bottom
    }
  }

  override fun getTextFrame(element: ObviLixElement): MultiRect {
    return MultiRect.obtainCopy(super.getTextFrame(element)).also { frame ->

      if (isLocked) {
        frame.offset(0f, -insets.top)
      }
    }
  }

}
