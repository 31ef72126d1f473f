package images

import android.graphics.Canvas
import android.graphics.Paint
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.config.FontAsset
import ly.img.android.pesdk.kotlin_extension.ImageDrawMode
import render.applyTint
import render.drawImageSource
import style.BlockAttributes
import textline.LayoutedTextLine
import textmeasure.TextLine
import us.calrivo.R

/**
 * A row of a text design that shows a picture instead of words (e.g. the header of the
 * celebrate designs), tinted in the design's color. [prepare] fits the row into a box [minWidth]
 * wide and [minHeight] high, keeping the picture's aspect ratio.
 */
class ImageLine(
    val minHeight: Float,
    val minWidth: Float,
    val source: ImageSource,
    val isHeader: Boolean
) : LayoutedTextLine(TextLine(), BlockAttributes(FontAsset.DEFAULT)) {

    /** Sizes the row to the picture's aspect ratio within the [minWidth] x [minHeight] box. */
    fun prepare() {
        val imageSize = source.getSize()
        val aspect = if (imageSize.width > 0 && imageSize.height > 0) imageSize.width.toFloat() / imageSize.height else 1f
        var width = minWidth
        var height = minHeight
        if (width / height > aspect) width = height * aspect else height = width / aspect
        size.width = width
        size.height = height
    }

    override fun drawImage(canvas: Canvas) {
        val frame = MultiRect.obtain(0f, 0f, size.width, size.height)
        val paint = Paint().apply {
            isAntiAlias = true
            isFilterBitmap = true
            // The renderer passes the design color through the attributes.
            applyTint(attributes.lineIndex)
        }
        canvas.drawImageSource(source, frame, paint, ImageDrawMode.FIT)
        frame.recycle()
    }

    /** The picture is the whole row: nothing is drawn behind it. */
    override fun drawBackground(canvas: Canvas) = Unit

    /** The picture is the whole row: nothing is drawn over it. */
    override fun draw(canvas: Canvas) = Unit

    companion object {
        @JvmField
        val HEADER_IMAGE_1: ImageSource = ImageSource.create(R.drawable.imgly_text_design_asset_celebrate_header1)

        @JvmField
        val HEADER_IMAGE_2: ImageSource = ImageSource.create(R.drawable.imgly_text_design_asset_celebrate_header2)

        @JvmField
        val HEADER_IMAGE_3: ImageSource = ImageSource.create(R.drawable.imgly_text_design_asset_celebrate_header3)
    }
}
