/*
 * Lays out uppercased text so that each row takes the full width, with insets and line spacing set
 * in the init block. Each read of background draws a new preset from the shared random source.
 * createLayout clears the old flag before delegating, so each text may use the script font once,
 * and later chooseFont calls swap it for the inline font. Words set in the script font are
 * lowercased again when laid out.
 */
package ly.img.android.pesdk.backend.text_design.layout

import android.os.Parcel
import android.os.Parcelable
import style.BlockAttributes
import decoration.LayoutDecorator
import decoration.Preset
import block.LayoutBlock
import textline.LayoutedTextLine
import ly.img.android.pesdk.backend.model.config.FontAsset
import randomness.bindRandomSource
import randomness.RandomListValue
import textmeasure.TextLine
import app.obvilix.TextLayout

open class ObviLixEqualWidth : ObviLix {

	companion object {
		@JvmField
		val WIDE_FONTS = listOf(
			"imgly_font_ultra",
			"imgly_font_bungee_inline",
			"imgly_font_petit_formal_script"
		)
		@JvmField
		val CREATOR = (object : Parcelable.Creator<ObviLixEqualWidth> {
			override fun createFromParcel(source: Parcel) = ObviLixEqualWidth(source)
			override fun newArray(size: Int): Array<ObviLixEqualWidth?> = arrayOfNulls(size)
		})
	}

	@JvmField
	val presets: RandomListValue<Preset> =
		RandomListValue<Preset> { Preset.ALL }.also { bindRandomSource(it, randomValues) }

	constructor() : this("imgly_text_design_equal_width", WIDE_FONTS)

	constructor(parcel: Parcel) : super(parcel)

	/**
	 * The init block runs in every constructor that calls super, including the parcel one, so
	 * these values override any restored insets.
	 */
	init {
		this.relativeLineSpacing = 0.025f
		relativeInsets.top = 0.1f
		relativeInsets.left = 0.1f
		relativeInsets.bottom = 0.1f
		relativeInsets.right = 0.1f
	}

	constructor(identifier: String, fonts: List<String>) : super(identifier, fonts)

	/**
	 * Tracks whether the script font has already been handed out for the current text.
	 */
	@JvmField
	var old: Boolean = false

	// The script font is used once per text; later uses fall back to the inline font.
	final override fun chooseFont(index: Int, words: TextLine): FontAsset {
		val font = super.chooseFont(index, words)
		if (font.id == "imgly_font_petit_formal_script")
			// The else belongs to the inner if: the first script pick sets the flag and keeps the
			// script font.
			if (old)
				return assetConfig.value.getAssetById(
					FontAsset::class.java,
					"imgly_font_bungee_inline"
				)!!
			else
				old = true
		return font
	}

	final override fun createLayout(text: String): TextLayout {
		// Must reset before layout starts so the one-use rule counts per text.
		old = false
		return super.createLayout(text)
	}

	/**
	 * Each access may return a different preset.
	 */
	override val background: LayoutDecorator?
		get() {
			return presets.next()
		}

	final override fun normalizeText(inputText: String): String {
		// Uppercasing runs after the parent's normalization, so every font sees capitals.
		return super.normalizeText(inputText).uppercase()
	}

	final override fun layoutWord(
		words: TextLine,
		lineNumber: Int,
		width: Float,
		attributes: BlockAttributes
	): LayoutedTextLine =
		LayoutBlock(
			words = if (attributes.font.id == "imgly_font_petit_formal_script")
				words.toLowerCaseList()
			else
				words,
			// Every row takes the full width; its height follows its text.
			minLayoutHeight = 0f,
			attributes = attributes
		)
}
