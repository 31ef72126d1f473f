// Stand-in for the editor SDK's SmartSticker (absent from the first commit), written from its callers in this tree.
package ly.img.android.pesdk.backend.smart

import android.content.Context
import android.graphics.Canvas
import ly.img.android.pesdk.backend.model.ImageSize
import ly.img.android.pesdk.backend.model.config.FontAsset
import textmeasure.TypefaceHolder

/**
 * A sticker whose picture is drawn by code when it is placed (a clock face, today's date ...)
 * instead of coming from an image file. It draws into a canvas that spans [size].
 */
abstract class SmartSticker(context: Context?) {
    /** The context the sticker was made with, for its resources. */
    val context: Context? = context

    /** Size of the sticker picture in pixels, worked out by [calculateSize] on first use. */
    val size: ImageSize by lazy { calculateSize() }

    abstract fun calculateSize(): ImageSize

    /** Draws the sticker into [canvas], which spans [size]. */
    abstract fun draw(canvas: Canvas)

    /** A holder of the typeface of [font], to measure and draw text with. */
    fun getDrawableFont(font: Font): TypefaceHolder = TypefaceHolder(font.asset)

    /** The fonts smart stickers set their text in: font files in the app's assets. */
    enum class Font(val asset: FontAsset) {
        OpenSans(FontAsset("imgly_font_open_sans_bold", "fonts/imgly_font_open_sans_bold.ttf")),
        NunitoBold(FontAsset("imgly_font_nunito_bold", "fonts/imgly_font_nunito_bold.ttf"))
    }
}
