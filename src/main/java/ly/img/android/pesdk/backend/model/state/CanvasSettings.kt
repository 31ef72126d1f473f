/*
 * Holds two boolean canvas options as delegated properties: moving sprites without selecting them
 * first, which starts as false, and auto-selecting sprites, which starts as true. Each value lives
 * in its own SettingDelegate, and both constructors lead to the nullable-parcel constructor.
 */
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable

import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

/**
 * Sprite canvas state
 */
class CanvasSettings : ImglySettings {

    private val moveSpritesWithoutSelectionDelegate = SettingDelegate(false, Boolean::class.javaObjectType, RevertStrategy.PRIMITIVE)
    private val autoSelectSpritesDelegate = SettingDelegate(true, Boolean::class.javaObjectType, RevertStrategy.PRIMITIVE)

    var moveSpritesWithoutSelection by moveSpritesWithoutSelectionDelegate

    var autoSelectSprites by autoSelectSpritesDelegate
        /**
         * Code outside this class can read autoSelectSprites but cannot change it.
         */
        private set

    /**
     * Passing null sends a fresh instance down the same super constructor that parcel restores
     * use.
     */
    constructor() : this(null)
    constructor(parcel: Parcel?) : super(parcel)

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<CanvasSettings> = object : Parcelable.Creator<CanvasSettings> {
            override fun createFromParcel(source: Parcel): CanvasSettings = CanvasSettings(source)
            override fun newArray(size: Int): Array<CanvasSettings?> = arrayOfNulls(size)

        }
    }
}
