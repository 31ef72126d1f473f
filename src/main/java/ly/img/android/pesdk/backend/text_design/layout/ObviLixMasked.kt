/*
 * Lays out text as a single block drawn over a background picture. buildRows joins all input lines
 * into one row. layoutWord builds that row's block at the full bounds width, with the picture's
 * insets scaled to that width. layoutLines then makes the first laid-out line square when the
 * design is not multiline. Alignment and spacing come from two properties registered in
 * propertyList, and layoutWord reads them on each call. RowType holds the background pictures and
 * inset fractions shared with subclasses, and the text is lowercased before layout.
 */
package ly.img.android.pesdk.backend.text_design.layout

import android.graphics.Paint
import android.graphics.Rect
import android.os.Parcel
import android.os.Parcelable
import block.LayoutBlock
import config.ChoiceProperty
import config.SpacingProperty
import config.register
import text.layout.TextBlock
import textmeasure.TextLine
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.text_design.R
import style.BlockAttributes
import textline.LayoutedTextLine
import java.util.Locale
import kotlin.math.max

open class ObviLixMasked : ObviLix {

    /**
     * Choice among the three alignValues (LEFT, CENTER, RIGHT), supplied through
     * AlignValuesProvider; layoutWord copies its current value into the block attributes on every
     * call.
     */
    val alignChoices = ChoiceProperty(AlignValuesProvider).also { it.register(propertyList) }
    /**
     * Spacing value that layoutWord assigns as the block gap and layoutOnRow passes in as the gap.
     */
    val spacing = SpacingProperty().also { it.register(propertyList) }

    /**
     * A background picture plus its layout fractions. relativeInsets are fractions of the block
     * width, scaled when the block is laid out. minimumHeightRatio times the block width is the
     * lowest height that layoutOnRow allows.
     */
    data class RowType(
        val image: ImageSource,
        val minimumHeightRatio: Float = 0f,
        val sizeToFitContent: Boolean = true,
        val capInsets: Rect = Rect(),
        val relativeInsets: MultiRect
    ) {
        /**
         * Shared preset rows: layoutWord here uses blackBackground, and
         * ObviLixMaskedBadge.badgeRows collects the four badge presets.
         */
        companion object {
            /**
             * Worked example: on a 500 px wide block each 0.1 inset becomes 50 px on every side.
             */
            @JvmField
            val blackBackground = RowType(
                image = ImageSource.create(R.drawable.imgly_text_design_asset_black_background),
                relativeInsets = MultiRect.obtain().apply {
                    left = 0.1f
                    top = 0.1f
                    right = 0.1f
                    bottom = 0.1f
                }
            )

            /**
             * Badge insets are deeper at the top than the bottom: on a 400 px block, top 0.3 gives
             * 120 px, bottom 0.2 gives 80 px, and each side 0.18 gives 72 px.
             */
            @JvmField
            val badge1 = RowType(
                image = ImageSource.create(R.drawable.imgly_text_design_asset_badge1),
                relativeInsets = MultiRect.obtain().apply {
                    left = 0.18f
                    top = 0.3f
                    right = 0.18f
                    bottom = 0.2f
                }
            )

            @JvmField
            val badge2 = RowType(
                image = ImageSource.create(R.drawable.imgly_text_design_asset_badge2),
                relativeInsets = MultiRect.obtain().apply {
                    left = 0.18f
                    top = 0.3f
                    right = 0.18f
                    bottom = 0.2f
                }
            )

            @JvmField
            val badge3 = RowType(
                image = ImageSource.create(R.drawable.imgly_text_design_asset_badge3),
                relativeInsets = MultiRect.obtain().apply {
                    left = 0.18f
                    top = 0.3f
                    right = 0.18f
                    bottom = 0.2f
                }
            )

            @JvmField
            val badge4 = RowType(
                image = ImageSource.create(R.drawable.imgly_text_design_asset_badge4),
                relativeInsets = MultiRect.obtain().apply {
                    left = 0.18f
                    top = 0.3f
                    right = 0.18f
                    bottom = 0.2f
                }
            )

            @JvmField
            val speechBubbleSmall2 = RowType(
                image = ImageSource.create(R.drawable.imgly_text_design_asset_speech_bubble_small2),
                capInsets = Rect(171, 57, 51, 123),
                relativeInsets = MultiRect.obtain().apply {
                    left = 0.07f
                    top = 0.04f
                    right = 0.07f
                    bottom = 0.12f
                }
            )

            @JvmField
            val speechBubble3 = RowType(
                image = ImageSource.create(R.drawable.imgly_text_design_asset_speech_bubble3),
                capInsets = Rect(105, 6, 15, 87),
                relativeInsets = MultiRect.obtain().apply {
                    left = 0.07f
                    top = 0.04f
                    right = 0.07f
                    bottom = 0.12f
                }
            )

            /**
             * With minimumHeightRatio 0.7, layoutOnRow keeps the block at least 0.7 of its width
             * high, for example 350 px on a 500 px block, even for one short line.
             */
            @JvmField
            val speechBubbleSmall = RowType(
                image = ImageSource.create(R.drawable.imgly_text_design_asset_speech_bubble_small),
                minimumHeightRatio = 0.7f,
                relativeInsets = MultiRect.obtain().apply {
                    left = 0.164f
                    top = 0.168f
                    right = 0.164f
                    bottom = 0.227f
                }
            )

            @JvmField
            val speechBubble4 = RowType(
                image = ImageSource.create(R.drawable.imgly_text_design_asset_speech_bubble4),
                minimumHeightRatio = 0.7f,
                relativeInsets = MultiRect.obtain().apply {
                    left = 0.2f
                    top = 0.12480023f
                    right = 0.2f
                    bottom = 0.29120052f
                }
            )

            @JvmField
            val speechBubble5 = RowType(
                image = ImageSource.create(R.drawable.imgly_text_design_asset_speech_bubble5),
                relativeInsets = MultiRect.obtain().apply {
                    left = 0.27f
                    top = 0.28f
                    right = 0.27f
                    bottom = 0.45f
                }
            )

            @JvmField
            val watercolor01 = RowType(
                image = ImageSource.create(R.drawable.imgly_text_design_asset_watercolor_01),
                minimumHeightRatio = 0.7f,
                relativeInsets = MultiRect.obtain().apply {
                    left = 0.25f
                    top = 0.2f
                    right = 0.25f
                    bottom = 0.2f
                }
            )

            @JvmField
            val watercolor02 = RowType(
                image = ImageSource.create(R.drawable.imgly_text_design_asset_watercolor_02),
                minimumHeightRatio = 0.7f,
                relativeInsets = MultiRect.obtain().apply {
                    left = 0.25f
                    top = 0.08f
                    right = 0.25f
                    bottom = 0.3f
                }
            )

            @JvmField
            val watercolor03 = RowType(
                image = ImageSource.create(R.drawable.imgly_text_design_asset_watercolor_03),
                minimumHeightRatio = 0.7f,
                relativeInsets = MultiRect.obtain().apply {
                    left = 0.2f
                    top = 0.1f
                    right = 0.2f
                    bottom = 0.15f
                }
            )


        }
    }

    /**
     * Uses the default identifier and defaultFonts; subclasses pass their own through the
     * (identifier, fonts) constructor.
     */
    constructor() : this("imgly_text_design_masked", defaultFonts)

    /**
     * Restores an instance from a parcel; CREATOR calls this.
     */
    constructor(parcel: Parcel) : super(parcel)

    constructor(identifier: String, fonts: List<String>) : super(identifier, fonts)

    final override fun layoutLines(lines: ArrayList<TextLine>, boundsWidth: Float): ArrayList<LayoutedTextLine> {
        val layoutedTextLine = super.layoutLines(lines, boundsWidth)
        val textLine = layoutedTextLine.firstOrNull()

        // Single-line designs make the first block square
        if (textLine != null && isNotMultiline) {
            textLine.size.height = textLine.size.width
        }

        return layoutedTextLine
    }

    /**
     * Collapses every input line into one TextLine whose text comes from JoinLinesFunction, so the
     * design lays out a single row however many lines were typed.
     */
    final override fun buildRows(inputLines: ArrayList<TextLine>) = arrayListOf(TextLine(1, JoinLinesFunction(inputLines)))

    override fun normalizeText(inputText: String) = super.normalizeText(inputText).lowercase(Locale.getDefault())

    /**
     * Always uses the blackBackground row, whatever index is passed.
     */
    override fun layoutWord(words: TextLine, index: Int, boundsWidth: Float, attributes: BlockAttributes): LayoutBlock {
        val row = RowType.blackBackground

        // Writes into the caller's attributes object, so the chosen alignment stays on it after
        // this call.
        attributes.align = alignChoices.value

        // The row's inset fractions are scaled by boundsWidth, for example 0.1 × 500 px = 50 px
        // per side. The gap of 0.7 given here is replaced by the spacing value below.
        val wordLayout = TextBlock(
            words = words,
            scale = 0f,
            attributes = attributes,
            imageSource = row.image,
            insets = MultiRect.obtain(row.relativeInsets).apply { scale(boundsWidth) },
            gap = 0.7f
        )
        // Width is forced to the full bounds, whatever width the text measured.
        wordLayout.size.width = boundsWidth

        // Single-line designs get a square block. Multiline ones keep the measured height unless
        // it is below width × minimumHeightRatio, which is 0 for blackBackground, so the measured
        // height stands.
        wordLayout.size.run { if (isNotMultiline) height = width else height = max(height, width * row.minimumHeightRatio) }
        wordLayout.gap = spacing.value

        return wordLayout
    }

    /**
     * A block of [words] set on the picture of [row], [boundsWidth] wide, its text inside the row's
     * insets taking the [spacing] share of the width, at least the row's minimum height ratio high.
     */
    protected fun layoutOnRow(words: TextLine, boundsWidth: Float, attributes: BlockAttributes, row: RowType): LayoutBlock {
        // Unlike layoutWord, this leaves alignment as the caller set it in attributes and passes
        // the spacing value straight into the constructor.
        val wordLayout = TextBlock(
            words = words,
            scale = 0f,
            attributes = attributes,
            imageSource = row.image,
            insets = MultiRect.obtain(row.relativeInsets).apply { scale(boundsWidth) },
            gap = spacing.value
        )
        wordLayout.size.width = boundsWidth
        // Example: width 500 and ratio 0.7 give a floor of 350, so a measured height of 200
        // becomes 350 while 400 stays 400.
        wordLayout.size.height = max(wordLayout.size.height, boundsWidth * row.minimumHeightRatio)
        return wordLayout
    }

    companion object {
        /**
         * Fonts used by the no-argument constructor.
         */
        @JvmField
        val defaultFonts = listOf("imgly_font_lexend_bold")

        /**
         * The order here is the order of choices offered by alignChoices.
         */
        @JvmField
        val alignValues = arrayOf(Paint.Align.LEFT, Paint.Align.CENTER, Paint.Align.RIGHT)

        @JvmField
        val CREATOR = object : Parcelable.Creator<ObviLixMasked> {
            override fun createFromParcel(source: Parcel): ObviLixMasked {
                return ObviLixMasked(source)
            }

            override fun newArray(size: Int): Array<ObviLixMasked?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Joins the given lines into a single text, separated by line breaks
     */
    private class JoinLinesFunction(private val lines: ArrayList<TextLine>) : Function1<Int, String> {
        /**
         * Ignores the Int argument. Each call rebuilds the text from the current lineCache of
         * every line in the held list.
         */
        override fun invoke(p1: Int) = lines.joinToString("\n") { it.lineCache }
    }

    /**
     * Supplies the [alignValues] to the [ChoiceProperty]
     */
    private object AlignValuesProvider : Function0<Array<Paint.Align>> {
        override fun invoke() = alignValues
    }

    // True unless this is a [ObviLixMultiline]
    open val isNotMultiline: Boolean
        get() = this !is ObviLixMultiline
}
