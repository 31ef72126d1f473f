/*
 * Holds one integer radius for the viewport mask, starting at 0, in a private delegated property.
 * Its delegate carries the single dependency string CropMaskSettings.RADIUS, and both constructors
 * lead to the nullable-parcel constructor.
 */
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable

import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

/**
 * The settings for the viewport mask.
 *
 *
 * Holds the value for the mask radius.
 */
class CropMaskSettings :
        ImglySettings {

    /**
     * Because the property is private, only code inside this class can read or write the radius.
     */
    private var radius by SettingDelegate(0, Int::class.javaObjectType, RevertStrategy.PRIMITIVE, pipelineDependency = arrayOf("CropMaskSettings.RADIUS"))

    /**
     * Passing null gives a fresh instance on the same super constructor that parcel restores use.
     */
    constructor() : this(null)
    constructor(parcel: Parcel?) : super(parcel)

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<CropMaskSettings> = object : Parcelable.Creator<CropMaskSettings> {
            override fun createFromParcel(source: Parcel): CropMaskSettings = CropMaskSettings(source)
            override fun newArray(size: Int): Array<CropMaskSettings?> = arrayOfNulls(size)

        }
    }
}
