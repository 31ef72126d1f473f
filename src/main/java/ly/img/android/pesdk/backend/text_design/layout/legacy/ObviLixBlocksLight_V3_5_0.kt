/*
 * Pins the Blocks Light text layout to its 3.5.0 behaviour: each source line is laid out as a
 * single word, using block attributes built from the font chosen for that line's index. Each line
 * is then prepared as a row at the given width. The CREATOR companion rebuilds instances from a
 * parcel.
 */
package ly.img.android.pesdk.backend.text_design.layout.legacy

import android.os.Parcel
import android.os.Parcelable
import app.semver.LegacyVersion
import ly.img.android.pesdk.backend.text_design.layout.ObviLixBlocksLight
import style.BlockAttributes
import textline.LayoutedTextLine
import textmeasure.TextLine

open class ObviLixBlocksLight_V3_5_0 : ObviLixBlocksLight {
    final override val legacyVersion: LegacyVersion = LegacyVersion(3, 5, 0)


    constructor() : super()
    constructor(parcel: Parcel) : super(parcel)

    final override fun layoutLines(
        sourceTextLines: ArrayList<TextLine>,
        maxWidth: Float
    ) = ArrayList<LayoutedTextLine>(sourceTextLines.size).apply {
        // The result holds one layouted line per source line, in input order, so an empty input
        // yields an empty list.
        for (lineId in sourceTextLines.indices) {
            val sourceTextLine = sourceTextLines[lineId]

            val attributes = BlockAttributes(chooseFont(lineId, sourceTextLines[lineId]))
            add(layoutWord(sourceTextLine, lineId, maxWidth, attributes).apply {
                // prepareRow runs on every layouted line before it is added to the result.
                prepareRow(this, maxWidth)
            })
        }
    }


    companion object CREATOR : Parcelable.Creator<ObviLixBlocksLight_V3_5_0> {
        override fun createFromParcel(source: Parcel) = ObviLixBlocksLight_V3_5_0(source)

        override fun newArray(size: Int): Array<ObviLixBlocksLight_V3_5_0?> = arrayOfNulls(size)
    }
}
