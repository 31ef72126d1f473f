/*
 * Lays text out as upper-case rows set almost touching, each row's font taken in turn from two
 * light fonts by its row index, not drawn at random, so the seed does not change the fonts.
 */
package ly.img.android.pesdk.backend.text_design.layout

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.model.config.FontAsset
import textmeasure.TextLine

/**
 * Capital blocks in light fonts: the rows take the fonts in turn (first, second, first ...), set
 * close together.
 */
open class ObviLixBlocksLight : ObviLix {

    constructor() : super("imgly_text_design_blocks_light", LIGHT_FONTS) {
        relativeLineSpacing = 0.005f
    }

    /**
     * The line spacing is read back from the parcel, not set to 0.005f here.
     */
    constructor(parcel: Parcel) : super(parcel)

    override fun normalizeText(inputText: String): String = super.normalizeText(inputText).uppercase()

    override fun chooseFont(index: Int, words: TextLine): FontAsset {
        // Rows 0, 1 and 2 get fonts 0, 1 and 0, and the base's random font value is never drawn.
        val id = fonts[index % fonts.size]
        return assetConfig.value.getAssetById(FontAsset::class.java, id) ?: throw NoSuchElementException("font $id is not registered")
    }

    companion object {
        @JvmField
        val LIGHT_FONTS = listOf("imgly_font_montserrat_light", "imgly_font_roboto_light")

        @JvmField
        val CREATOR = object : Parcelable.Creator<ObviLixBlocksLight> {
            override fun createFromParcel(source: Parcel) = ObviLixBlocksLight(source)
            override fun newArray(size: Int): Array<ObviLixBlocksLight?> = arrayOfNulls(size)
        }
    }
}
