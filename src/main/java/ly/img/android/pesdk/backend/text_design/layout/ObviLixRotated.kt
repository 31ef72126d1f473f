/*
 * After the parent has laid out the rows, each row gets its own skew, either SKEW or -SKEW. A
 * chance roll bound to the design's random source picks the sign, so the tilts follow the design's
 * seed.
 */
package ly.img.android.pesdk.backend.text_design.layout

import android.os.Parcel
import android.os.Parcelable
import randomness.ChanceRoll
import randomness.bindRandomSource
import textline.LayoutedTextLine
import textmeasure.TextLine

/** Rows tilted up or down at random by [SKEW], like strips of tape. */
open class ObviLixRotated : ObviLix {

    private val tiltUp = ChanceRoll(2, 1).also { bindRandomSource(it, randomValues) }

    constructor() : super("imgly_text_design_rotated", ROTATED_FONTS)

    constructor(parcel: Parcel) : super(parcel)

    override fun layoutLines(lines: ArrayList<TextLine>, width: Float): ArrayList<LayoutedTextLine> {
        val rows = super.layoutLines(lines, width)
        // One roll per row, in row order, so n rows draw n times. A successful roll gives the
        // negative skew.
        for (row in rows) row.skew = if (tiltUp.roll()) -SKEW else SKEW
        return rows
    }

    companion object {
        /** Vertical skew of a row (rise per unit of width). */
        const val SKEW = 0.08f

        @JvmField
        val ROTATED_FONTS = listOf("imgly_font_permanent_marker", "imgly_font_archivo_black")

        @JvmField
        val CREATOR = object : Parcelable.Creator<ObviLixRotated> {
            override fun createFromParcel(source: Parcel) = ObviLixRotated(source)
            override fun newArray(size: Int): Array<ObviLixRotated?> = arrayOfNulls(size)
        }
    }
}
