/*
 * Holds the editable settings of a sprite layer whose content is an ObviLix and whose drawing is
 * done by ObviLixLayerRenderer. Each stored value is a property backed by
 * ImglySettings.SettingDelegate, given a default value and a RevertStrategy. The setters write
 * their values and then dispatch event names that begin with "ObviLixLayerSettings.". The parcel
 * constructor and CREATOR rebuild an instance from a Parcel, while the other constructors pass
 * null to the base class.
 */
package ly.img.android.pesdk.backend.model.state.layer

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import ly.img.android.Feature
import ly.img.android.pesdk.backend.layer.ObviLixLayerRenderer
import ly.img.android.pesdk.backend.layer.base.LayerEvents
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.backend.text_design.layout.ObviLix

open class ObviLixLayerSettings @Keep constructor(parcel: Parcel?) :
    SpriteLayerSettings(parcel) {

    @Keep
    constructor() : this(null)

    @Keep
    constructor(stickerConfig: ObviLix) : this(null) {
        this.stickerConfigValue = stickerConfig
    }

    /**
     * The renderer gets the state handler and this instance, so it is built from these settings.
     */
    public final override fun createLayer(): LayerEvents = ObviLixLayerRenderer(requireStateHandler(), this)
    public final override fun getLayerKey() = "imgly_tool_text_design_options"
    public final override fun hasSelectionUi() = false
    public fun isColorizable() = true
    public final override fun getZoom() = 1f

    protected fun getStackId(): Int = 12
    /**
     * With notifyEvent in the base class, "SpriteLayer.COLOR_FILTER" is dispatched both as is and
     * as "ObviLixLayerSettings.SpriteLayer.COLOR_FILTER".
     */
    final override fun prefixEventName(event: String) = "ObviLixLayerSettings.$event"

    public fun isFeatureEnabled() = hasFeature(Feature.TEXT_DESIGN)

    /**
     * Starts at 0.75; setInitialPosition replaces it together with the position and rotation.
     */
    var sizeValue: Double by ImglySettings.SettingDelegate(
        0.75, Double::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null
    )
    var padding: Double by ImglySettings.SettingDelegate(
        0.1, Double::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf("ObviLixLayerSettings.PADDING"),
        null, null, null, null, null
    )
    var isObviLixInverted: Boolean by ImglySettings.SettingDelegate(
        false, Boolean::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null
    )
        private set
    var stickerConfigValue: ObviLix? by ImglySettings.SettingDelegate(
        null as ObviLix?, ObviLix::class.java, RevertStrategy.CLONE_REVERT, true, arrayOf(),
        null, null, null, null, null
    )
    var text: String by ImglySettings.SettingDelegate(
        "", String::class.java, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null
    )
    /**
     * The default is taken from System.nanoTime() when the instance is built, so separate new
     * instances usually start with different seeds. The private setter leaves setSeed as the only
     * outside path, and that path dispatches the SEED event.
     */
    var seed: Long by ImglySettings.SettingDelegate(
        System.nanoTime(), Long::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(),
        null, null, null, null, null
    )
        private set
    var color: Int by ImglySettings.SettingDelegate(
        -1,
        Int::class.javaObjectType,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf("ObviLixLayerSettings.COLOR"),
        null, null, null, null, null
    )


    /**
     * A plain field with no SettingDelegate, unlike the properties above; it starts at -1.0.
     */
    var cachedSize = -1.0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ObviLixLayerSettings> =
            object : Parcelable.Creator<ObviLixLayerSettings> {
                override fun createFromParcel(source: Parcel): ObviLixLayerSettings {
                    return ObviLixLayerSettings(source)
                }

                override fun newArray(size: Int): Array<ObviLixLayerSettings?> {
                    return arrayOfNulls(size)
                }
            }

        @JvmField
        val MIN_SCALE = 0.05

        @JvmField
        val MAX_SCALE = 2.5
    }

    /**
     * Stores all four values and sets hasInitialPosition before any event fires, so listeners read
     * a complete placement. Only the prefixed event names are dispatched here, not the plain
     * "SpriteLayer." forms that notifyEvent would also send.
     */
    fun setInitialPosition(
        normalizedX: Double,
        normalizedY: Double,
        size: Double,
        rotation: Float
    ) {
        this.hasInitialPosition = true
        this.normalizedXValue = normalizedX
        this.normalizedYValue = normalizedY
        this.sizeValue = size
        rotationValue = rotation
        dispatchEvent("ObviLixLayerSettings.SpriteLayer.POSITION", false)
        dispatchEvent("ObviLixLayerSettings.SpriteLayer.PLACEMENT_INVALID", false)
    }

    /**
     * Stores the flag before the INVERT event, so listeners see the new value.
     */
    fun setInverted(isObviLixInverted: Boolean) {
        this.isObviLixInverted = isObviLixInverted
        dispatchEvent("ObviLixLayerSettings.INVERT", false)
    }

    /**
     * This throws when no ObviLix has been set, for example after the no-argument constructor.
     */
    fun getStickerConfig(): ObviLix = this.stickerConfigValue!!

    /**
     * A null argument throws NullPointerException at the !! before the seed changes or any event
     * is sent.
     */
    fun setSeed(seed: Long?) {
        this.seed = seed!!
        dispatchEvent("ObviLixLayerSettings.SEED", false)
    }
}
