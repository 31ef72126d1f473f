/*
 * Lays text out like its parent but with no insets, and puts a header image picked at random from
 * three above the text lines. Both the image picker and the mask roll are bound to the shared
 * randomValues source, so their results follow that source's sequence. layoutLines adds the image
 * once per layout, while layoutWord runs per word and may switch short words to the Rasa font or
 * lay them out with a mask.
 */
package ly.img.android.pesdk.backend.text_design.layout

import android.os.Parcel
import android.os.Parcelable
import style.BlockAttributes
import images.ImageLine
import textline.LayoutedTextLine
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.config.FontAsset
import randomness.ChanceRoll
import randomness.RandomListValue
import randomness.bindRandomSource
import textmeasure.TextLine

open class ObviLixCelebrateSimple : ObviLixCelebrate {

	companion object {
		@JvmField
		val SIMPLE_FONTS = listOf(
			"imgly_font_allison_regular",
			"imgly_font_rasa_regular"
		)

		@JvmField
		val CREATOR = (object : Parcelable.Creator<ObviLixCelebrateSimple> {
			override fun createFromParcel(source: Parcel) = ObviLixCelebrateSimple(source)
			override fun newArray(size: Int): Array<ObviLixCelebrateSimple?> =
				arrayOfNulls(size)
		})
	}

	@JvmField
	val imageSources: List<ImageSource> = listOf(ImageLine.HEADER_IMAGE_1, ImageLine.HEADER_IMAGE_2, ImageLine.HEADER_IMAGE_3)

	/**
	 * Each call to next() in layoutLines picks one entry of imageSources.
	 */
	@JvmField
	val sourceHolder: RandomListValue<ImageSource> =
		RandomListValue<ImageSource> { imageSources }.also { bindRandomSource(it, randomValues) }

	/**
	 * Rolled once in every layoutWord call, whether or not its result is used.
	 */
	@JvmField
	val maskChance: ChanceRoll = ChanceRoll(2, 1).also { bindRandomSource(it, randomValues) }

	constructor() : super(
		"imgly_text_design_celebrate_simple",
		SIMPLE_FONTS,
		ObviLixCelebrate.DEFAULT_IMAGES
	) {
		relativeInsets.set(0f, 0f, 0f, 0f)
	}

	/**
	 * Insets are zeroed after the parent constructor in both constructors, so a parceled instance
	 * also has none.
	 */
	constructor(parcel: Parcel) : super(parcel) {
		relativeInsets.set(0f, 0f, 0f, 0f)
	}

	final override fun layoutLines(
		lines: ArrayList<TextLine>,
		minTextSize: Float
	): ArrayList<LayoutedTextLine> {
		val source = sourceHolder.next()
		// The image's size comes from the smallest text size: with minTextSize 20 it is at least
		// 20 high and 10 wide.
		val layoutedLine = ImageLine(
			minHeight = minTextSize,
			minWidth = minTextSize * 0.5f,
			source = source,
			isHeader = true
		)
		layoutedLine.prepare()
		val lineCollector = super.layoutLines(lines, minTextSize)
		// Inserting at index 0 places the header image before every text line the parent produced.
		lineCollector.add(0, layoutedLine)
		return lineCollector
	}

	final override fun layoutWord(
		words: TextLine,
		lineNumber: Int,
		minHeight: Float,
		attributes: BlockAttributes
	): LayoutedTextLine {
		val length = words.totalLength()
		// A word of three characters or fewer gets the Rasa font; the !! throws if that asset is
		// not configured.
		if (length < 4)
			attributes.font = assetConfig.value.getAssetById(
				FontAsset::class.java,
				"imgly_font_rasa_regular"
			)!!
		// The roll is taken for every word so the random sequence stays the same.
		val maskRoll = maskChance.roll()
		// Masking needs all three conditions: a 12-character word can be masked, but a
		// 13-character word never is.
		if (length < 13 && !maskDisabled && maskRoll) {
			return layoutWithMask(
				words = words,
				mask = ObviLixBlocks.TextMaskType.masked,
				minHeight = minHeight,
				attributes = attributes
			)
		}

		return super.layoutWord(words, lineNumber, minHeight, attributes)
	}
}
