package ly.img.android.pesdk.backend.text_design.layout

import android.os.Parcel
import android.os.Parcelable

/**
 * The masked design for texts of several lines: the block keeps the height of its lines instead
 * of being made square ([ObviLixMasked.isNotMultiline] is false for it).
 */
open class ObviLixMultiline : ObviLixMasked {

    constructor() : super("imgly_text_design_multiline", MULTILINE_FONTS)

    constructor(parcel: Parcel) : super(parcel)

    companion object {
        @JvmField
        val MULTILINE_FONTS = listOf("imgly_font_open_sans_bold")

        @JvmField
        val CREATOR = object : Parcelable.Creator<ObviLixMultiline> {
            override fun createFromParcel(source: Parcel) = ObviLixMultiline(source)
            override fun newArray(size: Int): Array<ObviLixMultiline?> = arrayOfNulls(size)
        }
    }
}
