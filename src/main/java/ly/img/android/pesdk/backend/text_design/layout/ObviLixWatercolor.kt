/*
 * Each word block is laid out on a stain row drawn from three watercolor rows, with the alignment
 * taken from the parent's alignment choice. The stain comes from a list value bound to the
 * design's random source, and one draw is made per laid-out word.
 */
package ly.img.android.pesdk.backend.text_design.layout

import android.os.Parcel
import android.os.Parcelable
import block.LayoutBlock
import randomness.RandomListValue
import randomness.bindRandomSource
import style.BlockAttributes
import textmeasure.TextLine

/** The masked design set on a watercolor stain, drawn at random among three. */
open class ObviLixWatercolor : ObviLixMasked {

    val stainRandom = RandomListValue { WATERCOLOR_ROWS }.also { bindRandomSource(it, randomValues) }

    constructor() : super("imgly_text_design_watercolor", WATERCOLOR_FONTS)

    constructor(parcel: Parcel) : super(parcel)

    override fun layoutWord(words: TextLine, index: Int, boundsWidth: Float, attributes: BlockAttributes): LayoutBlock {
        attributes.align = alignChoices.value
        // Unlike the speech bubble design, which uses the bubble the user picked, this advances
        // the random sequence on every call to layoutWord.
        return layoutOnRow(words, boundsWidth, attributes, stainRandom.next())
    }

    companion object {
        @JvmField
        val WATERCOLOR_FONTS = listOf("imgly_font_cookie_regular")

        @JvmField
        val WATERCOLOR_ROWS = listOf(RowType.watercolor01, RowType.watercolor02, RowType.watercolor03)

        @JvmField
        val CREATOR = object : Parcelable.Creator<ObviLixWatercolor> {
            override fun createFromParcel(source: Parcel) = ObviLixWatercolor(source)
            override fun newArray(size: Int): Array<ObviLixWatercolor?> = arrayOfNulls(size)
        }
    }
}
