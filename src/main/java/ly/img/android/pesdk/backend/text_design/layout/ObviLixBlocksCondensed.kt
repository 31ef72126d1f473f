/*
 * Lays text out as upper-case rows of at most two words, with no space between rows, in a font
 * drawn at random per row from three condensed fonts.
 */
package ly.img.android.pesdk.backend.text_design.layout

import android.os.Parcel
import android.os.Parcelable

/** Capital blocks in condensed fonts, at most two words a row, set without spacing. */
open class ObviLixBlocksCondensed : ObviLix {

    /**
     * A line of five words makes buildRows ask for (5 + 2 - 1) / 2 = 3 rows.
     */
    override val maxWordsPerRow: Int
        get() = 2

    constructor() : super("imgly_text_design_blocks_condensed", CONDENSED_FONTS) {
        relativeLineSpacing = 0f
    }

    /**
     * The line spacing is read back from the parcel, not set to 0f here.
     */
    constructor(parcel: Parcel) : super(parcel)

    override fun normalizeText(inputText: String): String = super.normalizeText(inputText).uppercase()

    companion object {
        @JvmField
        val CONDENSED_FONTS = listOf("imgly_font_ostrich_sans_black", "imgly_font_ostrich_sans_bold", "imgly_font_ostrich_sans_heavy")

        @JvmField
        val CREATOR = object : Parcelable.Creator<ObviLixBlocksCondensed> {
            override fun createFromParcel(source: Parcel) = ObviLixBlocksCondensed(source)
            override fun newArray(size: Int): Array<ObviLixBlocksCondensed?> = arrayOfNulls(size)
        }
    }
}
