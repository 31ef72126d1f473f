/*
 * Draws a weather sticker made of an optional rounded box, an icon bitmap and a temperature text.
 * The constructor fixes the paints, padding and font. calculateSize derives the canvas size from
 * the icon alignment, and draw lays out the icon and text inside that size. The text is built
 * lazily by generateText from the weather provider in the smart sticker config, which is reached
 * through the state handler found for the sticker's context, so the first read of text fails
 * without a context. textBounds measures that text at fontSize and feeds both sizing and drawing.
 */
package ly.img.android.pesdk.backend.sticker_smart

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.TextPaint

import androidx.annotation.Keep

import textmeasure.TypefaceHolder

import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.ImageSize
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.state.SmartStickerConfig
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.smart.SmartSticker
import ly.img.android.pesdk.backend.smart.WeatherProvider

import ly.img.android.pesdk.utils.MathUtils

import us.calrivo.R

/**
 * A example sticker for displaying the weather on an sticker.
 *
 * @see [ly.img.android.pesdk.backend.smart.WeatherProvider]
 */
open class SmartWeatherSticker : SmartSticker {

  companion object {
    @Deprecated("No Backward compatibility")
    const val CORNER_RADIUS = 210f

    @Deprecated("No Backward compatibility")
    const val fontSize = 320f

    @Deprecated("No Backward compatibility")
    var defaultText: (Context?) -> String = {
      it?.getString(R.string.imgly_smart_sticker_temperature_default_text) ?: "Wait..."
    }

    @Deprecated("No Backward compatibility")
    @Keep
    @Suppress("unused")
    const val PROVIDER_NAME = "WeatherProvider"
  }

  /** The state handler of the editor this sticker is made in (registered for its context). */
  private val stateHandler by lazy { StateHandler.findInViewContext(requireNotNull(context) { "a weather sticker needs a context" }) }

  private val config by lazy { stateHandler.getStateModel(SmartStickerConfig::class.java) }

  val icon: Int

  val iconAlignment: IconAlignment

  /**
   * Padding around the content, zero without a box
   */
  val padding: Float

  /**
   * To draw the text
   */
  val textPaint: TextPaint

  /**
   * To draw the box
   */
  val boxPaint: Paint?

  /**
   * To draw the icon
   */
  val imageSource: ImageSource

  enum class IconAlignment {
    Top,
    Left
  }


  /**
   * A weather sticker signed with the text color and a background color (per default transparent)
   * @param [boxColor] Optional a background color for the background box.
   */
  constructor(
    context: Context,
    textColor: Int,
    icon: Int,
    boxColor: Int = 0,
    iconAlignment: IconAlignment
  ) : super(context) {
    this.icon = icon
    this.iconAlignment = iconAlignment
    imageSource = ImageSource.create(icon)
    drawableFont = getDrawableFont(Font.OpenSans)

    // A boxColor of 0 means no box, so padding is 0 and boxPaint is null; any other color gives
    // 150 padding on every side and a filled anti-aliased box.
    padding = if (boxColor == 0) 0f else 150f
    boxPaint = if (boxColor != 0) Paint().apply {
      isAntiAlias = true
      color = boxColor
    } else null
    textPaint = TextPaint().apply {
      typeface = drawableFont.typeface
      isAntiAlias = true
      isFilterBitmap = true
      textAlign = android.graphics.Paint.Align.LEFT
      textSize = fontSize
      color = textColor
    }
  }

  val drawableFont: TypefaceHolder


  /**
   * Evaluated once on first use, so later weather updates do not change the drawn text or its
   * measured bounds.
   */
  val text by lazy { generateText() }
  val textBounds by lazy { drawableFont.measure(text, fontSize) }

  open fun generateText(): String {
    // Without a configured provider the sticker shows "Error" and the weather is never updated.
    val weatherProvider = config.weatherProvider.value as WeatherProvider?
      ?: return "Error"


    weatherProvider.updateWeather()

    val unitText = when (weatherProvider.unit) {
      WeatherProvider.Unit.Celsius -> "°C"
      WeatherProvider.Unit.Fahrenheit -> "°F"
      WeatherProvider.Unit.Kelvin -> "°K"
    }

    // The text is two en dashes followed by the unit symbol, for example "––°C" for Celsius.
    return "\u2013\u2013$unitText"
  }

  override fun calculateSize(): ImageSize {
    val width: Float
    val height: Float
    // Top uses a fixed 1024×1047 content area, so with a box (padding 150) the sticker is
    // 1324×1347.
    when (iconAlignment) {
      IconAlignment.Top -> {
        width = 1024f + padding * 2
        height = 1047f + padding * 2
      }
      IconAlignment.Left -> {
        val imageSourceSize = imageSource.getSize()

        // Icon width plus a 45 gap plus the text width, while the height follows the icon only;
        // for example, a 200×200 icon, 400-wide text and padding 150 give 945×500.
        width = imageSourceSize.width + 45f + textBounds.width() + padding * 2
        height = imageSourceSize.height + padding * 2
      }
    }

    // Fractional sizes are rounded up, so the content is never clipped by a truncated pixel.
    return ImageSize(
      MathUtils.ceilToInt(width),
      MathUtils.ceilToInt(height),
      0
    )
  }


  override fun draw(canvas: Canvas) {
    boxPaint?.let {
      // The box spans the whole calculated size, with its corners rounded by CORNER_RADIUS.
      val boxRect = MultiRect.obtain(0, 0, size.width, size.height)
      canvas.drawRoundRect(boxRect, CORNER_RADIUS, CORNER_RADIUS, it)
      boxRect.recycle()
    }

    val imageSourceSize = imageSource.getSize()
    // If the icon bitmap cannot be loaded, only the box is drawn and the text is skipped too.
    val bitmap = imageSource.getBitmap() ?: return

    when (iconAlignment) {
      IconAlignment.Top -> {
        val imageRect = MultiRect.obtain(
          padding,
          padding,
          imageSourceSize.width + padding,
          imageSourceSize.height + padding
        )
        val imagePaint = Paint()
        imagePaint.isAntiAlias = true
        canvas.drawBitmap(bitmap, null, imageRect, imagePaint)
        imageRect.recycle()

        // Centers the text horizontally and sets the baseline so the text's bottom edge sits one
        // padding above the sticker's bottom.
        canvas.drawText(
          text,
          size.width / 2f - textBounds.centerX(),
          size.height - textBounds.bottom - padding,
          textPaint
        )
      }
      IconAlignment.Left -> {
        val imageRect = MultiRect.obtain(
          padding,
          padding,
          imageSourceSize.width + padding,
          imageSourceSize.height + padding)
        val imagePaint = Paint()
        imagePaint.isAntiAlias = true
        canvas.drawBitmap(bitmap, null, imageRect, imagePaint)
        imageRect.recycle()

        // Right-aligns the text inside the padding, with the baseline placed so the text's top
        // lies 115 plus padding below the top edge.
        canvas.drawText(
          text,
          size.width - textBounds.right - padding,
          115f /*gap*/ - textBounds.top + padding,
          textPaint
        )
      }
    }

  }
}
