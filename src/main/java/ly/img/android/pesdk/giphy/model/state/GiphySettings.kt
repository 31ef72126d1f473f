package ly.img.android.pesdk.giphy.model.state

import android.os.Parcel
import android.os.Parcelable

import java.util.Locale

import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

/**
 * This settings class for the Giphy Module.
 * You must provide your Giphy api key.
 */
class GiphySettings(parcel: Parcel?) : ImglySettings(parcel) {

    /**
     * A null parcel gives the default values, so this creates fresh settings.
     */
    constructor() : this(null)

    /**
     * Set your giphy api key here.
     */
    var apiKey by SettingDelegate<String?>(null, String::class.java, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null)

    /**
     * The content rating for the Giphy data feed.
     */
    var rating by SettingDelegate("g", String::class.java, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null)

    /**
     * The language code, defaults to the language of the device locale.
     */
    var language by SettingDelegate(Locale.getDefault().language, String::class.java, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null)

    /**
     * Internal ratio of the grid cells that display the images
     */
    var internalGridCellRatio by SettingDelegate(1F, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null)

    /**
     * The count of columns to display
     */
    var internalGridColumnCount by SettingDelegate(5, Int::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null)

    /**
     * The language default is read from the device locale when the settings object is created, not
     * on each read.
     */
    companion object {
        // Parcelable needs a static CREATOR field, which @JvmField exposes instead of a companion
        // getter.
        @JvmField
        @Suppress("unused")
        val CREATOR = object : Parcelable.Creator<GiphySettings> {
            // Rebuilds the settings from the parcel written by the parcel-taking constructor.
            override fun createFromParcel(source: Parcel): GiphySettings = GiphySettings(source)
            // Array slots start null, as the Parcelable contract allows.
            override fun newArray(size: Int): Array<GiphySettings?> = arrayOfNulls(size)
        }
    }
}
