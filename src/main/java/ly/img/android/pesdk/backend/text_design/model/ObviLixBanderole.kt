/*
 * Describes a banderole text design as a background image, the font id for its text and relative
 * insets. Equality and hashing cover all three fields. A parcel carries them in the order image,
 * font id, insets, and the parcel constructor reads them back in that order. The companion holds
 * four ready presets and the parcel creator.
 */
package ly.img.android.pesdk.backend.text_design.model

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.ui.R

data class ObviLixBanderole(

    val image: ImageSource,
    val fontId: String,

    val relativeInsets: MultiRect
) : Parcelable {

        /**
         * Two banderoles are equal only when image, font id and insets all match, and the same
         * three fields feed hashCode, so equal values hash alike.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ObviLixBanderole) return false

            if (image != other.image) return false
            if (fontId != other.fontId) return false
            if (relativeInsets != other.relativeInsets) return false

            return true
        }

        /**
         * Folds the field hashes with multiplier 31, giving (31 × hash(image) + hash(fontId)) × 31
         * + hash(relativeInsets).
         */
        override fun hashCode(): Int {
            var result = image.hashCode()
            result = 31 * result + fontId.hashCode()
            result = 31 * result + relativeInsets.hashCode()
            return result
        }

    /**
     * Each read is forced non-null with !!, so a parcel lacking any of the three values throws a
     * NullPointerException and no partial object is built.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(ImageSource::class.java.classLoader)!!,
        parcel.readString()!!,
        parcel.readParcelable<MultiRect>(MultiRect::class.java.classLoader)!!,
    )

    /**
     * The write order must stay in step with the read order in the parcel constructor, or the
     * fields are restored into the wrong slots.
     */
    override fun writeToParcel(output: Parcel, flags: Int) {
        output.writeParcelable(image, 0)
        output.writeString(fontId)
        output.writeParcelable(relativeInsets, 0)
    }

    override fun describeContents() = 0

    companion object {
        // Images are given as drawable resource ids
        @JvmField
        val smallPreset = ObviLixBanderole(
            image = ImageSource.create(R.drawable.imgly_text_design_asset_banderole_small),
            fontId = "imgly_font_outfit_bold",
            relativeInsets = MultiRect.obtain().apply {
                top = 0.05f
                left = 0.2f
                bottom = 0.05f
                right = 0.2f
            },
        )

        /**
         * Unlike the other presets, this one uses the same 0.05 inset on all four sides.
         */
        @JvmField
        val blackBackgroundPreset = ObviLixBanderole(
            image = ImageSource.create(R.drawable.imgly_text_design_asset_banderole_black_background),
            fontId = "imgly_font_outfit_bold",
            relativeInsets = MultiRect.obtain().apply {
                top = 0.05f
                left = 0.05f
                bottom = 0.05f
                right = 0.05f
            },
        )

        @JvmField
        val celebrate01Preset = ObviLixBanderole(
            image = ImageSource.create(R.drawable.imgly_text_design_asset_banderole_celebrate01),
            fontId = "imgly_font_rasa_500",
            relativeInsets = MultiRect.obtain().apply {
                top = 0.05f
                left = 0.2f
                bottom = 0.05f
                right = 0.2f
            },
        )

        @JvmField
        val celebrate02Preset = ObviLixBanderole(
            image = ImageSource.create(R.drawable.imgly_text_design_asset_banderole_celebrate02),
            fontId = "imgly_font_rasa_500",
            relativeInsets = MultiRect.obtain().apply {
                top = 0.05f
                left = 0.2f
                bottom = 0.05f
                right = 0.2f
            },
        )

        /**
         * Declared as a JVM field so the Android parcel framework can find CREATOR as a static
         * field on this class.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<ObviLixBanderole> {
            override fun createFromParcel(parcel: Parcel) = ObviLixBanderole(parcel)
            override fun newArray(size: Int): Array<ObviLixBanderole?> = arrayOfNulls(size)
        }
    }
}
