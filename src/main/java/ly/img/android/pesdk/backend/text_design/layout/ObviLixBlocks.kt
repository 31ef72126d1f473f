package ly.img.android.pesdk.backend.text_design.layout

import android.graphics.Paint
import android.os.Parcel
import android.os.Parcelable

import textattributes.TextAttributes

import textrow.RowFormBase
import textrow.TextDesignRow

import textmodel.RowFormModel

import textform.TextForm

import textlayout.TextDesignLayout

import textmask.TextDesignRowMask

import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.config.FontAsset
import ly.img.android.pesdk.backend.text_design.model.ObviLixBanderole
import ly.img.android.pesdk.backend.text_design.model.row.block.ObviLixRowTriple

import randomness.RandomIntValue
import randomness.RandomListValue
import randomness.bindRandomSource

import utils.AssetRegistry

/**
 * Text design whose rows are chosen at random between plain rows, left or right triple rows and
 * rows masked by a banderole, with at most one masked row per text form.
 */
open class ObviLixBlocks : ObviLix {

    enum class TextMaskType { noMask, masked }

    /**
     * Values 0..2 map to masked once and noMask twice, so a short row asks for a mask one time in
     * three.
     */
    val maskRandom = RandomIntValue { 0..2 }.also { bindRandomSource(it, randomSource) }
    val rowRandom = RandomIntValue { 0..3 }.also { bindRandomSource(it, randomSource) }
    /**
     * Picks from the banderoles list, so that list must be set in every constructor before the
     * first masked row is built.
     */
    val banderolesLazy = RandomListValue { banderoles }.also { bindRandomSource(it, randomSource) }
    lateinit var banderoles: List<ObviLixBanderole>

    init {
        // Zero insets and a small spacing factor keep the blocks packed tightly.
        insets.set(0f, 0f, 0f, 0f)
        spacingFactor = 0.008333334f
    }

    constructor(
        identifier: String = "imgly_text_design_blocks",
        fonts: List<String> = DEFAULT_FONTS,
        banderoles: List<ObviLixBanderole> = DEFAULT_BANDEROLES
    ) : super(identifier, fonts) {
        this@ObviLixBlocks.banderoles = banderoles
    }

    var maskUsed: Boolean = false
    override fun createTextForm(text: String): TextForm {
        // Resets the one-mask limit for each new text, so every text form can hold one masked row
        // again.
        maskUsed = false
        return super.createTextForm(text)
    }

    final override fun createLayout(): TextDesignLayout? = null

    final override fun processText(inputText: String): String {
        // Upper-casing happens after the base processing, so every row is laid out from capital
        // letters.
        return super.processText(inputText).toUpperCase()
    }

    override fun generateRow(words: RowFormModel, index: Int, width: Float, attributes: TextAttributes): RowFormBase {
        return when {
            // Rows with fewer than three words can never become triple rows; they are either
            // masked or plain.
            words.size() < 3 -> {
                val randomMaskType = when (maskRandom.next()) {
                    0 -> TextMaskType.masked
                    1 -> TextMaskType.noMask
                    2 -> TextMaskType.noMask
                    else -> throw RuntimeException("Random out of range")
                }
                createRow(words, randomMaskType, width, attributes)
            }
            else -> {
                // Longer rows pick evenly among left triple, right triple, masked and plain.
                when (rowRandom.next()) {
                    0 -> ObviLixRowTriple(
                        words, width, attributes,
                        orientation = ObviLixRowTriple.Orientation.left
                    )
                    1 -> ObviLixRowTriple(
                        words, width, attributes,
                        orientation = ObviLixRowTriple.Orientation.right
                    )
                    2 -> createRow(
                        words, TextMaskType.masked, width, attributes
                    )
                    3 -> TextDesignRow(words, width, attributes)
                    else -> throw RuntimeException("Random out of range")
                }
            }
        }
    }

    open fun createRow(
        words: RowFormModel,
        type: TextMaskType,
        width: Float,
        attributes: TextAttributes
    ): TextDesignRow {
        // Once a mask has been used in this text form, any further masked request falls back to a
        // plain row.
        val usedType = if (maskUsed) TextMaskType.noMask else type
        return when (usedType) {
            TextMaskType.masked -> {
                maskUsed = true
                val banderole = banderolesLazy.next()
                // The mask row uses the banderole's own font, centred, in place of the design's
                // attributes; the cast fails if the registry returns no FontAsset for that id.
                val maskAttributes = TextAttributes(
                    AssetRegistry.getAsset(
                        assetConfig.value,
                        FontAsset::class,
                        banderole.fontId
                    ) as FontAsset,
                    Paint.Align.CENTER,
                    22
                )

                TextDesignRowMask(
                    words, width, maskAttributes,
                    banderole.image,
                    MultiRect.obtain(banderole.relativeInsets).also {
                        it.scaleSize(width)
                    },
                    null
                )
            }
            TextMaskType.noMask -> {
                TextDesignRow(words, width, attributes)
            }
        }
    }

    final override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        // Must stay in the same order as the Parcel constructor, which reads banderoles right
        // after the base state.
        dest.writeTypedList(banderoles)
    }

    @Suppress("unused")
    constructor(parcel: Parcel) : super(parcel) {
        // A null list in the parcel throws here rather than leaving banderoles uninitialised.
        this@ObviLixBlocks.banderoles = parcel.createTypedArrayList(ObviLixBanderole.CREATOR)!!
    }

    companion object {
        val DEFAULT_FONTS = listOf(
            "imgly_font_campton_bold"
        )
        val DEFAULT_BANDEROLES = listOf(
            ObviLixBanderole.PRIMARY,
            ObviLixBanderole.SECONDARY
        )

        @JvmField
        val CREATOR: Parcelable.Creator<ObviLixBlocks> = object : Parcelable.Creator<ObviLixBlocks> {
            override fun createFromParcel(source: Parcel): ObviLixBlocks {
                return ObviLixBlocks(source)
            }

            override fun newArray(size: Int): Array<ObviLixBlocks?> {
                return arrayOfNulls(size)
            }
        }
    }
}
