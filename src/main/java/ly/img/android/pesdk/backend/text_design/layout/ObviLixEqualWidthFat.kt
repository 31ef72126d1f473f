/*
 * Equal-width layout limited to the ultra font, with zero insets and no background decoration.
 */
package ly.img.android.pesdk.backend.text_design.layout

import android.os.Parcel
import android.os.Parcelable
import decoration.LayoutDecorator

open class ObviLixEqualWidthFat : ObviLixEqualWidth {
	companion object {
		@JvmField
		val ULTRA_FONTS = listOf("imgly_font_ultra")
		@JvmField
		val CREATOR = (object : Parcelable.Creator<ObviLixEqualWidthFat> {
			// The parcel constructor keeps the parent's 0.1 insets, so the creator zeroes them
			// afterwards.
			override fun createFromParcel(source: Parcel) =
				ObviLixEqualWidthFat(source).apply { relativeInsets.set(0f, 0f, 0f, 0f) }

			override fun newArray(size: Int): Array<ObviLixEqualWidthFat?> = arrayOfNulls(size)
		})
	}

	constructor() : super(
		"imgly_text_design_equal_width_fat",
		ULTRA_FONTS
	) { relativeInsets.set(0f, 0f, 0f, 0f) }

	constructor(parcel: Parcel) : super(parcel)

	/**
	 * Always null, so the parent's random preset background is never drawn.
	 */
	final override val background: LayoutDecorator?
		get() = null
}
