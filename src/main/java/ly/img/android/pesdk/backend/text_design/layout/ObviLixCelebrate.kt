package ly.img.android.pesdk.backend.text_design.layout

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.text_design.model.ObviLixBanderole
import randomness.ChanceRoll
import randomness.RandomListValue
import randomness.bindRandomSource
import style.BlockAttributes
import text.layout.TextBlock
import textline.LayoutedTextLine
import textmeasure.TextLine

/**
 * Festive design: words are set in script fonts, and short words are at random set on a
 * banner picture ([images]) that masks them.
 */
open class ObviLixCelebrate : ObviLix {

    /** Pictures a masked word is set on. */
    val images: List<ImageSource>

    /** When true, no word is masked. */
    var maskDisabled: Boolean = false

    private val imageRandom = RandomListValue { images }.also { bindRandomSource(it, randomValues) }
    private val wordMaskChance = ChanceRoll(3, 1).also { bindRandomSource(it, randomValues) }

    constructor() : this("imgly_text_design_celebrate", DEFAULT_FONTS, DEFAULT_IMAGES)

    constructor(identifier: String, fonts: List<String>, images: List<ImageSource>) : super(identifier, fonts) {
        this.images = images
    }

    constructor(parcel: Parcel) : super(parcel) {
        images = parcel.readParcelableArray(ImageSource::class.java.classLoader)!!.map { it as ImageSource }
        maskDisabled = parcel.readByte() == 1.toByte()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        // Same order as the Parcel constructor reads.
        dest.writeParcelableArray(images.toTypedArray(), flags)
        dest.writeByte(if (maskDisabled) 1 else 0)
    }

    /** A word of fewer than [MAX_MASKED_LENGTH] letters is masked one time in three. */
    override fun layoutWord(words: TextLine, index: Int, width: Float, attributes: BlockAttributes): LayoutedTextLine {
        val maskRoll = wordMaskChance.roll()
        val mask = if (!maskDisabled && maskRoll && words.totalLength() < MAX_MASKED_LENGTH) {
            ObviLixBlocks.TextMaskType.masked
        } else {
            ObviLixBlocks.TextMaskType.noMask
        }
        return layoutWithMask(words, mask, width, attributes)
    }

    /**
     * Lays [words] out as a row [minHeight] units wide (the width rows are laid out at): a masked
     * row is set on one of the [images], inside the banner's insets; an unmasked row is a plain block.
     */
    open fun layoutWithMask(
        words: TextLine,
        mask: ObviLixBlocks.TextMaskType,
        minHeight: Float,
        attributes: BlockAttributes
    ): LayoutedTextLine = when (mask) {
        ObviLixBlocks.TextMaskType.masked -> TextBlock(
            words = words,
            scale = 0f,
            attributes = attributes,
            imageSource = imageRandom.next(),
            insets = MultiRect.obtain(ObviLixBanderole.celebrate01Preset.relativeInsets).apply { scale(minHeight) },
            gap = 0.8f
        ).also { it.size.width = minHeight }
        ObviLixBlocks.TextMaskType.noMask -> super.layoutWord(words, 0, minHeight, attributes)
    }

    companion object {
        const val MAX_MASKED_LENGTH = 13

        @JvmField
        val DEFAULT_FONTS = listOf("imgly_font_allison_regular", "imgly_font_rasa_500")

        @JvmField
        val DEFAULT_IMAGES: List<ImageSource> = listOf(
            ObviLixBanderole.celebrate01Preset.image,
            ObviLixBanderole.celebrate02Preset.image
        )

        @JvmField
        val CREATOR = object : Parcelable.Creator<ObviLixCelebrate> {
            override fun createFromParcel(source: Parcel) = ObviLixCelebrate(source)
            override fun newArray(size: Int): Array<ObviLixCelebrate?> = arrayOfNulls(size)
        }
    }
}
