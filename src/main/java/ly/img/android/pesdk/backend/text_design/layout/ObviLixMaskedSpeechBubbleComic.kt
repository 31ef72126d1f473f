/*
 * Gives the speech bubble design a comic look: it overrides the bubble list that the parent's rows
 * property reads, so the user picks between two comic bubbles, and passes its own identifier and
 * font. The layout itself stays the parent's.
 */
package ly.img.android.pesdk.backend.text_design.layout

import android.os.Parcel
import android.os.Parcelable

/** The speech bubble design in comic style: comic bubbles and a comic font. */
open class ObviLixMaskedSpeechBubbleComic : ObviLixMaskedSpeechBubble {

    /**
     * This is a getter over a companion constant, not a stored field, so the comic list is already
     * there even if the parent reads it while it is being constructed.
     */
    override val bubbleRows: List<RowType>
        get() = COMIC_ROWS

    constructor() : super("imgly_text_design_masked_speech_bubble_comic", COMIC_FONTS)

    constructor(parcel: Parcel) : super(parcel)

    companion object {
        @JvmField
        val COMIC_FONTS = listOf("imgly_font_gagalin_regular")

        @JvmField
        val COMIC_ROWS = listOf(RowType.speechBubble3, RowType.speechBubbleSmall2)

        @JvmField
        val CREATOR = object : Parcelable.Creator<ObviLixMaskedSpeechBubbleComic> {
            override fun createFromParcel(source: Parcel) = ObviLixMaskedSpeechBubbleComic(source)
            override fun newArray(size: Int): Array<ObviLixMaskedSpeechBubbleComic?> = arrayOfNulls(size)
        }
    }
}
