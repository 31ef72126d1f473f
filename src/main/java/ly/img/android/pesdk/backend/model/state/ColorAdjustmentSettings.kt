/*
 * Stores twelve float image adjustments, each in a SettingDelegate that carries two strings: one
 * naming that adjustment and a PREVIEW_DIRTY string that all twelve share. Gamma starts at 1f and
 * the rest start at 0f. resetAdjustments writes those starting values back through the property
 * setters, so every write passes through its delegate. resetIfEnabled does this only when the
 * ADJUSTMENTS feature is allowed, and the CREATOR rebuilds instances through the parcel
 * constructor.
 */
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable

import ly.img.android.Feature
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

/**
 * Image adjustments setting
 *
 *
 * Holds the state of all image adjustments.
 */
class ColorAdjustmentSettings : ImglySettings {

    /**
     * A new instance starts from the delegate defaults below, while the parcel constructor is the
     * path the CREATOR uses.
     */
    constructor() : super()
    constructor(parcel: Parcel) : super(parcel)

    /**
     * Gamma is the only adjustment whose default is 1f instead of 0f, and resetAdjustments has to
     * write that same 1f.
     */
    private val gammaDelegate
            = SettingDelegate(1f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE,
            pipelineDependency = arrayOf("ColorAdjustmentSettings.GAMMA",
            "ColorAdjustmentSettings.PREVIEW_DIRTY"))

    /**
     * From here on every delegate copies the gamma pattern with a 0f default; only the first
     * dependency string changes.
     */
    private val blacksDelegate
            = SettingDelegate(0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE,
            pipelineDependency = arrayOf("ColorAdjustmentSettings.BLACKS",
            "ColorAdjustmentSettings.PREVIEW_DIRTY"))

    private val whitesDelegate
            = SettingDelegate(0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE,
            pipelineDependency = arrayOf("ColorAdjustmentSettings.WHITES",
            "ColorAdjustmentSettings.PREVIEW_DIRTY"))

    private val shadowDelegate
            = SettingDelegate(0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE,
            pipelineDependency = arrayOf("ColorAdjustmentSettings.SHADOW",
            "ColorAdjustmentSettings.PREVIEW_DIRTY"))

    private val clarityDelegate
            = SettingDelegate(0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE,
            pipelineDependency = arrayOf("ColorAdjustmentSettings.CLARITY",
            "ColorAdjustmentSettings.PREVIEW_DIRTY"))

    private val exposureDelegate
            = SettingDelegate(0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE,
            pipelineDependency = arrayOf("ColorAdjustmentSettings.EXPOSURE",
            "ColorAdjustmentSettings.PREVIEW_DIRTY"))

    private val contrastDelegate
            = SettingDelegate(0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE,
            pipelineDependency = arrayOf("ColorAdjustmentSettings.CONTRAST",
            "ColorAdjustmentSettings.PREVIEW_DIRTY"))

    private val highlightDelegate
            = SettingDelegate(0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE,
            pipelineDependency = arrayOf("ColorAdjustmentSettings.HIGHLIGHT",
            "ColorAdjustmentSettings.PREVIEW_DIRTY"))

    private val sharpnessDelegate
            = SettingDelegate(0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE,
            pipelineDependency = arrayOf("ColorAdjustmentSettings.SHARPNESS",
            "ColorAdjustmentSettings.PREVIEW_DIRTY"))

    private val saturationDelegate
            = SettingDelegate(0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE,
            pipelineDependency = arrayOf("ColorAdjustmentSettings.SATURATION",
            "ColorAdjustmentSettings.PREVIEW_DIRTY"))

    private val brightnessDelegate
            = SettingDelegate(0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE,
            pipelineDependency = arrayOf("ColorAdjustmentSettings.BRIGHTNESS",
            "ColorAdjustmentSettings.PREVIEW_DIRTY"))

    private val temperatureDelegate
            = SettingDelegate(0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE,
            pipelineDependency = arrayOf("ColorAdjustmentSettings.TEMPERATURE",
            "ColorAdjustmentSettings.PREVIEW_DIRTY"))

    var gamma by gammaDelegate

    var blacks by blacksDelegate

    var whites by whitesDelegate

    var shadow by shadowDelegate

    var clarity by clarityDelegate

    var exposure by exposureDelegate

    /**
     * Like gamma through exposure, the setters from here on are public, so callers may set these
     * values directly.
     */
    var contrast by contrastDelegate

    var highlight by highlightDelegate

    var sharpness by sharpnessDelegate

    var saturation by saturationDelegate

    var brightness by brightnessDelegate

    var temperature by temperatureDelegate
    /**
     * Uses the same ADJUSTMENTS feature check as resetIfEnabled, so callers can test it before
     * calling a reset.
     */
    fun isAdjustmentsEnabled(): Boolean {
        return isFeatureAllowed(Feature.ADJUSTMENTS)
    }

    /**
     * Set image adjustment parameters to their defaults
     */
    fun resetAdjustments() {
        // These values must stay equal to the delegate defaults above, so that a reset object
        // reads the same as a new one; for example, gamma is 1f in both places.
        gamma = 1f
        blacks = 0f
        whites = 0f
        shadow = 0f
        clarity = 0f
        exposure = 0f
        contrast = 0f
        highlight = 0f
        sharpness = 0f
        saturation = 0f
        brightness = 0f
        temperature = 0f
    }

    /**
     * When the feature is not allowed, this call returns and every adjustment keeps its current
     * value.
     */
    fun resetIfEnabled() {
        if (isFeatureAllowed(Feature.ADJUSTMENTS))
            resetAdjustments()
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ColorAdjustmentSettings> = object : Parcelable.Creator<ColorAdjustmentSettings> {
            // Restores an instance from a parcel through the parcel constructor.
            override fun createFromParcel(source: Parcel): ColorAdjustmentSettings = ColorAdjustmentSettings(source)
            override fun newArray(size: Int): Array<ColorAdjustmentSettings?> = arrayOfNulls(size)
        }
    }
}
