package ly.img.android.pesdk.backend.text_design.layout

import android.graphics.Paint
import android.os.Parcel
import android.os.Parcelable
import block.LayoutBlock
import config.RowsProperty
import config.register
import style.BlockAttributes
import textmeasure.TextLine

/**
 * The masked design set in a speech bubble; the user picks the bubble among [bubbleRows] (rows
 * property). The bubble keeps its minimum height ratio, so short texts still get a round bubble.
 */
open class ObviLixMaskedSpeechBubble : ObviLixMasked {

    /** The bubbles offered. */
    open val bubbleRows: List<RowType>
        get() = SPEECH_BUBBLE_ROWS

    val bubbleSupplier = RowsProperty { bubbleRows }.also { it.register(propertyList) }

    constructor() : this("imgly_text_design_masked_speech_bubble", SPEECH_BUBBLE_FONTS)

    constructor(identifier: String, fonts: List<String>) : super(identifier, fonts)

    constructor(parcel: Parcel) : super(parcel)

    override fun layoutWord(words: TextLine, index: Int, boundsWidth: Float, attributes: BlockAttributes): LayoutBlock {
        attributes.align = Paint.Align.CENTER
        return layoutOnRow(words, boundsWidth, attributes, bubbleSupplier.value)
    }

    companion object {
        @JvmField
        val SPEECH_BUBBLE_FONTS = listOf("imgly_font_nunito_bold")

        @JvmField
        val SPEECH_BUBBLE_ROWS = listOf(RowType.speechBubbleSmall, RowType.speechBubble4, RowType.speechBubble5)

        @JvmField
        val CREATOR = object : Parcelable.Creator<ObviLixMaskedSpeechBubble> {
            override fun createFromParcel(source: Parcel) = ObviLixMaskedSpeechBubble(source)
            override fun newArray(size: Int): Array<ObviLixMaskedSpeechBubble?> = arrayOfNulls(size)
        }
    }
}
