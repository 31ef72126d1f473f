/*
 * Builds a text row with an image beside its text, plus a second image on the far side when
 * rightImage is given. createElements appends image rects after the base text parts, and textFrame
 * narrows the text area by the image width. draw renders the first part's text and then the images
 * into those rects. computeImageSizes supplies the image size, recomputing it on every call from
 * the row frame, the first word's bounds and the left image's size, and both image rects share it.
 */
package ly.img.android.pesdk.backend.text_design.model.row.image

import android.graphics.Canvas
import android.graphics.Paint
import android.text.TextPaint

import textattributes.TextAttributes

import textrow.TextDesignRow

import textmodel.DrawableFont
import textmodel.RowFormModel

import textform.TextFormPart
import textform.ImageSizes

import textrendering.TextRenderer

import utils.ImageRenderer

import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.ImageSize
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.kotlin_extension.ImageDrawMode

class ObviLixRowImage(
    words: RowFormModel, width: Float, attributes: TextAttributes,
    val leftImage: ImageSource?,
    val rightImage: ImageSource?
) : TextDesignRow(words, width, attributes) {
    /**
     * Fixed to left, so with only a left image textFrame shifts the text right by the image width.
     */
    val imagePosition = ImagePosition.left

    override fun createElements(): ArrayList<TextFormPart> {

        return super.createElements().also { list ->
            val leftImageRect = MultiRect.obtain()

            // The image rect starts at the row frame's top-left corner and takes its size from
            // computeImageSizes.
            leftImageRect.setTop(frame.top)
            leftImageRect.setLeft(frame.left)

            leftImageRect.setRight(leftImageRect.left + computeImageSizes().width)
            leftImageRect.setBottom(leftImageRect.top + computeImageSizes().height)

            if (rightImage == null && imagePosition == ImagePosition.right) {
                val left = leftImageRect.left
                leftImageRect.setLeft(left + textFrame.width())
            }

            list.add(TextFormPart("stickerClock", leftImageRect, attributes.font))

            if (rightImage != null) {
                list.firstOrNull()?.let { firstPart ->
                    val rectCopy = MultiRect.obtain(leftImageRect)

                    // The copy moves by the first part's width minus its own, e.g. 300 and 40
                    // shift it 260, so its right edge meets that part's width.
                    rectCopy.offset(firstPart.frame.width() - rectCopy.width(), 0f)

                    list.add(TextFormPart("stickerClock", rectCopy, attributes.font))
                }
            }
        }
    }

    /**
     * The text area for the row
     */
    override val textFrame: MultiRect
        get() = MultiRect.obtain(super.textFrame).apply {
            // The text area is narrowed by the image width on the left, or on both sides with a
            // right image. For example, a 300 wide frame with 40 wide images leaves 220.
            val leftSize = computeImageSizes().width
            if (rightImage == null) {
                if (imagePosition == ImagePosition.left) {
                    setLeft(left + leftSize)
                }
            } else {
                setLeft(left + leftSize)
                setRight(right - leftSize)
            }
        }

    override fun draw(canvas: Canvas) {
        // These indexes assume the base parts come first, followed by the left image rect, then
        // the optional right one.
        val left = elements[0]
        val secondElement = elements[1]

        // Draw Text
        canvas.save()
        TextRenderer.drawText(
            canvas,
            left.text,
            TextPaint().apply {
                typeface = DrawableFont(left.font).typeface
                isAntiAlias = true
                isFilterBitmap = true
                textAlign = Paint.Align.LEFT
                // Only this second assignment takes effect, so the row's alignment wins over LEFT.
                textAlign = attributes.align
                textSize = 1000f
                color = attributes.color
            },
            calculateTextRect(left),
            true
        )
        canvas.restore()

        // Draw Image
        val paint = Paint().apply {
            isAntiAlias = true
            isFilterBitmap = true
            // Both images are tinted with the row's text color through this paint.
            ImageRenderer.applyColor(this, attributes.color)
        }
        leftImage?.let { leftImage ->

            MultiRect.obtain(secondElement.frame).let {
                ImageRenderer.drawImage(
                    canvas, leftImage, it, paint, ImageDrawMode.FIT
                )
                // The temporary copy is drawn, then released back with recycle.
                it.recycle()
            }
        }

        if (elements.size > 2) {
            val image =
                elements[2]

            // The right image's frame is moved so its left edge sits at the text part's right
            // edge. This changes the stored element, not just a copy.
            image.frame.offsetTo(
                elements[0].frame
                    .right, image.frame.top
            )

            rightImage?.let { rightImage ->
                MultiRect.obtain(image.frame).let {
                    ImageRenderer.drawImage(
                        canvas, rightImage, it, paint, ImageDrawMode.FIT
                    )
                    it.recycle()
                }
            }
        }
    }

    // Scales the image and the first word so that together they fill the row width.
    fun computeImageSizes(): ImageSizes {
        val imageSize = leftImage?.size ?: ImageSize.ZERO

        return words.wordList(1).firstOrNull()?.let {
            val fontSize = 1000f
            val drawableFont = DrawableFont(attributes.font)
            // The first word is measured at size 1000, so only the ratio of its width to height
            // matters.
            val font = drawableFont.getTextBounds(it, fontSize)

            val additionalTextImages = if (rightImage != null) 2 else 1

            val maxWidth = frame.width().toFloat()
            // This makes the image as tall as the scaled word and fits images plus word into
            // maxWidth. With a 100×100 image, a 1400×700 word, one image and maxWidth 420,
            // totalWidth is 210000 and the image becomes 140×140, leaving 280 for the word.
            val totalWidth = imageSize.width * additionalTextImages * font.height() +
                    imageSize.height * font.width()
            ImageSizes((imageSize.width * font.height()) * maxWidth / totalWidth,
                imageSize.height * font.height() * maxWidth / totalWidth)
        } ?: ImageSizes(imageSize)
    }

    enum class ImagePosition { left, right }
}
