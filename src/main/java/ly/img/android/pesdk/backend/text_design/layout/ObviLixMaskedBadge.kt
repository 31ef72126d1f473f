/*
 * Badge variant of the masked design: each word block is drawn on one of the four badge pictures
 * chosen through rowSupplier, and is centered and square. It adds its own spacing property,
 * spacing2, registered in propertyList alongside the inherited ones, and uses it as the block gap.
 */
package ly.img.android.pesdk.backend.text_design.layout

import android.graphics.Paint
import android.os.Parcel
import android.os.Parcelable
import block.LayoutBlock
import config.RowsProperty
import config.SpacingProperty
import config.register
import text.layout.TextBlock
import textmeasure.TextLine
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import style.BlockAttributes

open class ObviLixMaskedBadge : ObviLixMasked {
    companion object {
        @JvmField
        val badgeFonts = listOf("imgly_font_outfit_bold")
        /**
         * Choices offered by rowSupplier, in the order listed here.
         */
        @JvmField
        val badgeRows = listOf(
            RowType.badge1,
            RowType.badge2,
            RowType.badge3,
            RowType.badge4
        )
        /**
         * Parcelable creator so that unparcelling yields an ObviLixMaskedBadge.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<ObviLixMaskedBadge> {
            override fun createFromParcel(source: Parcel): ObviLixMaskedBadge {
                return ObviLixMaskedBadge(source)
            }

            override fun newArray(size: Int): Array<ObviLixMaskedBadge?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * These are the badge rows.
     */
    val rowSupplier = RowsProperty(BadgeRowsProvider).also { it.register(propertyList) }
    /**
     * Separate from the inherited spacing; layoutWord here reads only this one.
     */
    val spacing2 = SpacingProperty().also { it.register(propertyList) }

    /**
     * Passes its own identifier and badgeFonts.
     */
    constructor() : super("imgly_text_design_masked_badge", badgeFonts)

    constructor(parcel: Parcel) : super(parcel)

    final override fun layoutWord(words: TextLine, index: Int, boundsWidth: Float, attributes: BlockAttributes): LayoutBlock {
        // The picked badge row is used for every word, whatever the index.
        val row = rowSupplier.value

        // Always centered here; this method does not read the inherited alignChoices value.
        attributes.align = Paint.Align.CENTER

        // Insets scale with boundsWidth, for example badge top 0.3 × 400 px = 120 px. The 0.9 gap
        // passed here is replaced by spacing2 below.
        val wordLayout = TextBlock(
            words = words,
            scale = 0f,
            attributes = attributes,
            imageSource = row.image,
            insets = MultiRect.obtain(row.relativeInsets).apply { scale(boundsWidth) },
            gap = 0.9f
        )
        wordLayout.size.width = boundsWidth

        // Always square, for example 400 × 400, whatever isNotMultiline or the row's
        // minimumHeightRatio.
        wordLayout.size.run { height = width }
        wordLayout.gap = spacing2.value

        return wordLayout
    }

    /**
     * This method is used by the [RowsProperty] to get the set of rows
     */
    private object BadgeRowsProvider : Function0<List<RowType>> {
        override fun invoke() = badgeRows
    }
}
