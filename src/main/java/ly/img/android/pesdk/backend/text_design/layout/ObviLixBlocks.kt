/*
 * Lays out uppercased text as a stack of rows and picks each row's kind at random: a plain block,
 * a block drawn over a banderole image, or a left or right ObviLixRowTriple. layoutWord chooses
 * the kind from the line's word count and the bound random values, and createRow builds the plain
 * and banderole blocks. createLayout clears maskUsed, and the first banderole block of a layout
 * sets it, so later masked requests in that layout fall back to plain blocks. The banderole list
 * is written to the Parcel after the base state and read back in the same order.
 */
package ly.img.android.pesdk.backend.text_design.layout

import android.graphics.Paint
import android.os.Parcel
import android.os.Parcelable

import style.BlockAttributes

import textline.LayoutedTextLine
import block.LayoutBlock

import textmeasure.TextLine

import app.obvilix.TextLayout

import text.layout.TextBlock

import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.config.FontAsset
import ly.img.android.pesdk.backend.text_design.model.ObviLixBanderole
import ly.img.android.pesdk.backend.text_design.model.row.block.ObviLixRowTriple

import randomness.RandomIntValue
import randomness.RandomListValue
import randomness.bindRandomSource


open class ObviLixBlocks : ObviLix {

    enum class TextMaskType { noMask, masked }

    /**
     * Yields 0, 1 or 2, and layoutWord maps only 0 to a masked row, so a short line asks for a
     * banderole on one of the three values.
     */
    val maskRandom = RandomIntValue { 0..2 }.also { bindRandomSource(it, randomValues) }
    /**
     * Picks one of four row kinds for lines of three or more words.
     */
    val rowRandom = RandomIntValue { 0..3 }.also { bindRandomSource(it, randomValues) }
    /**
     * The lambda reads the lateinit banderoles only when invoked. Each constructor body assigns
     * that property after these initializers run.
     */
    val banderolesLazy = RandomListValue { banderoles }.also { bindRandomSource(it, randomValues) }
    lateinit var banderoles: List<ObviLixBanderole>

    constructor(
        identifier: String = "imgly_text_design_blocks",
        fonts: List<String> = DEFAULT_FONTS,
        banderoles: List<ObviLixBanderole> = DEFAULT_BANDEROLES
    ) : super(identifier, fonts) {
        // The qualified name targets the property, not the constructor parameter that shadows it.
        this@ObviLixBlocks.banderoles = banderoles
        relativeInsets.set(0f, 0f, 0f, 0f)
        relativeLineSpacing = 0.008333334f
    }

    /**
     * This state is shared by the createRow calls of one layout and is true once a banderole block
     * has been made.
     */
    var maskUsed: Boolean = false
    override fun createLayout(text: String): TextLayout {
        // This is reset before the base layout runs rows through layoutWord, so every new layout
        // can again get one banderole block.
        maskUsed = false
        return super.createLayout(text)
    }

    // The rows are stacked by the base layout; no layout of its own.

    final override fun normalizeText(inputText: String): String {
        // Uppercasing is applied after the base normalization, and the override is final, so
        // subclasses cannot skip it.
        return super.normalizeText(inputText).uppercase()
    }

    override fun layoutWord(words: TextLine, index: Int, width: Float, attributes: BlockAttributes): LayoutedTextLine {
        return when {
            // Lines under three words are never built as triple rows. They get a banderole only if
            // maskRandom yields 0 and none is used yet.
            words.size < 3 -> {
                val randomMaskType = when (maskRandom.next()) {
                    0 -> TextMaskType.masked
                    1 -> TextMaskType.noMask
                    2 -> TextMaskType.noMask
                    else -> throw RuntimeException("Random out of range")
                }
                createRow(words, randomMaskType, width, attributes)
            }
            else -> {
                when (rowRandom.next()) {
                    0 -> ObviLixRowTriple(
                        words, width, attributes,
                        orientation = ObviLixRowTriple.Orientation.left
                    )
                    1 -> ObviLixRowTriple(
                        words, width, attributes,
                        orientation = ObviLixRowTriple.Orientation.right
                    )
                    // This requests a banderole, but createRow still returns a plain block if this
                    // layout already has one.
                    2 -> createRow(
                        words, TextMaskType.masked, width, attributes
                    )
                    3 -> LayoutBlock(words, 0f, attributes)
                    else -> throw RuntimeException("Random out of range")
                }
            }
        }
    }

    open fun createRow(
        words: TextLine,
        type: TextMaskType,
        width: Float,
        attributes: BlockAttributes
    ): LayoutBlock {
        // A previous banderole overrides the requested type, keeping banderole blocks to one per
        // layout.
        val usedType = if (maskUsed) TextMaskType.noMask else type
        return when (usedType) {
            TextMaskType.masked -> {
                maskUsed = true
                // Each masked block takes the next banderole from the random list. The banderole's
                // font asset replaces the line's attributes and is centered.
                val banderole = banderolesLazy.next()
                val maskAttributes = BlockAttributes(
                    assetConfig.value.getAssetById(
                        FontAsset::class.java,
                        banderole.fontId
                    ) as FontAsset
                ).apply { align = Paint.Align.CENTER }

                TextBlock(
                    words, 0f, maskAttributes,
                    banderole.image,
                    MultiRect.obtain(banderole.relativeInsets).also {
                        // The insets are relative and become absolute here, e.g. 0.05 on a 400 px
                        // row gives 20 px.
                        it.scale(width)
                    },
                    null
                ).also { it.size.width = width }
            }
            TextMaskType.noMask -> {
                LayoutBlock(words, 0f, attributes)
            }
        }
    }

    final override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        // The parcel constructor must read in this same order: base state first, then the
        // banderole list.
        dest.writeTypedList(banderoles)
    }

    @Suppress("unused")
    constructor(parcel: Parcel) : super(parcel) {
        // This mirrors writeToParcel: super(parcel) consumes the base state before the list is
        // read.
        this@ObviLixBlocks.banderoles = parcel.createTypedArrayList(ObviLixBanderole.CREATOR)!!
    }

    companion object {
        val DEFAULT_FONTS = listOf(
            "imgly_font_campton_bold"
        )
        val DEFAULT_BANDEROLES = listOf(
            ObviLixBanderole.smallPreset,
            ObviLixBanderole.blackBackgroundPreset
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
