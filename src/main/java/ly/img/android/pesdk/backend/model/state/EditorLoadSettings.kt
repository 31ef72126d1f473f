/*
 * A settings object that always reports itself as not savable. It looks up its LoadSettings and
 * LoadState state models lazily, on first access, rather than while it is being built. Its
 * companion runs a one-time block that creates an image source from a sample drawable.
 */
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable

import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

class EditorLoadSettings : ImglySettings {

    /**
     * The lazy delegate holds off the getStateModel call until the property is first read, and
     * then reuses that result.
     */
    private val loadSettings by lazy { getStateModel(LoadSettings::class.java) }
    private val loadState by lazy { getStateModel(LoadState::class.java) }

    /**
     * Always returns false, whatever the object's state.
     */
    override fun isSavable(): Boolean = false

    constructor() : super()

    constructor(parcel: Parcel) : super(parcel)

    /**
     * Returning 0 marks the parcel contents as holding no special objects such as file
     * descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        init {
            // Creates an image source for the sample drawable; the result is not kept.
            ImageSource.create(R.drawable.imgly_sample_default_image)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<EditorLoadSettings> = object : Parcelable.Creator<EditorLoadSettings> {
            // Restores an instance through the parcel constructor.
            override fun createFromParcel(source: Parcel): EditorLoadSettings {
                val settings = EditorLoadSettings(source)
                return settings
            }

            override fun newArray(size: Int): Array<EditorLoadSettings?> = arrayOfNulls(size)
        }
    }
}
