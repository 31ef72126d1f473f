/*
 * Stores the chosen filter asset and its intensity as delegated settings, with the defaults
 * FilterAsset.NONE and 1f. The class is rebuilt from a Parcel through CREATOR. It saves its state
 * right after being attached to a StateHandler. reset only restores the defaults when the filter
 * feature is present.
 */
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable

import ly.img.android.Feature
import ly.img.android.pesdk.backend.filter.FilterAsset
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler

open class FilterSettings : ImglySettings {

    val isFilterAvailable: Boolean
        get() = hasFeature(Feature.FILTER)

    var filterValue: FilterAsset by SettingDelegate(
        FilterAsset.NONE,
        FilterAsset::class.java,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf("FilterSettings.FILTER"),
        null,
        null,
        null,
        null,
        null
    )

    /**
     * javaObjectType passes the boxed Float class, not the primitive float class.
     */
    var filterIntensityValue: Float by SettingDelegate(
        1f,
        Float::class.javaObjectType,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf("FilterSettings.INTENSITY"),
        null,
        null,
        null,
        null,
        null
    )

    constructor(inParcel: Parcel) : super(inParcel)

    constructor() : super()

    override fun attachTo(stateHandler: StateHandler) {
        super.attachTo(stateHandler)
        // This runs after super.attachTo, so the state is saved on an already attached instance.
        saveState()
    }

    override fun reset() {
        // Without the FILTER feature, reset leaves both values as they are.
        if (hasFeature(Feature.FILTER)) {
            filterValue = FilterAsset.NONE
            filterIntensityValue = 1f
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<FilterSettings> = object : Parcelable.Creator<FilterSettings> {
            override fun createFromParcel(`in`: Parcel): FilterSettings {
                return FilterSettings(`in`)
            }

            override fun newArray(size: Int): Array<FilterSettings?> {
                return arrayOfNulls(size)
            }
        }
    }
}
