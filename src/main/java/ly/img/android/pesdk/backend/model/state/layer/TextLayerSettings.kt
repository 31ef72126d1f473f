/*
 * Holds the undoable settings of a text sprite layer: its normalized text size, a width factor and
 * the display config, each kept in a setting delegate with a revert strategy. setStickerSize
 * changes position, rotation, size and width in one call, then dispatches the size, position,
 * bounding-box and placement events. Instances come from a Parcel or from none, and createLayer
 * passes this object to a new TextLayer.
 */
package ly.img.android.pesdk.backend.model.state.layer

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep


import ly.img.android.Feature
import ly.img.android.pesdk.backend.layer.TextLayer
import ly.img.android.pesdk.backend.layer.base.LayerEvents
import ly.img.android.pesdk.backend.model.config.TextStickerConfig
import ly.img.android.pesdk.backend.model.constant.RevertStrategy

/**
 * Settings for the TextLayer.
 *
 * @see TextLayer
 */
open class TextLayerSettings : SpriteLayerSettings {
    /**
     * normalized text size
     */
    var stickerTextSizeValue by settingWithDefaultWithUndo(
        0.05,
        RevertStrategy.PRIMITIVE
    )
        private set

    /**
     * relative width to scale the sticker text into a fixed width
     */
    var stickerWidthValue by settingWithDefaultWithUndo(-1.0, RevertStrategy.PRIMITIVE)
        internal set

    /**
     * display config
     */
    var stickerConfig by settingWithDefaultWithUndo(
        TextStickerConfig.DEFAULT,
        RevertStrategy.CLONE_REVERT,
        changingEvent = "TextLayerSettings.CONFIG"
    )
        private set

    /** [stickerConfig] under the name the text panels use; they change its fields in place. */
    val stickerConfig2: TextStickerConfig
        get() = stickerConfig

    override fun getLayerKey(): String = "imgly_tool_text_options"

    override fun getZoom() = 1f

    fun supportsTextFeature(): Boolean = hasFeature(Feature.TEXT)

    override fun hasSelectionUi() = false
    fun getDefaultOrder() = 12
    fun isAlwaysVisible() = true

    override fun createLayer(): LayerEvents = TextLayer(requireStateHandler(), this)

    fun setStickerSize(normalizedX: Double, normalizedY: Double, textSize: Double, width: Double, rotation: Float) {
        // Placement is marked invalid before any field changes.
        setPlacementInvalid()
        this.normalizedXValue = normalizedX
        this.normalizedYValue = normalizedY
        rotationValue = rotation

        // Compares the requested, unclamped size, so TEXT_SIZE fires only when the request differs
        // from the stored value.
        if (stickerTextSizeValue != textSize) {
            this.stickerTextSizeValue = textSize.coerceIn(MIN_TEXT_SCALE, MAX_TEXT_SCALE)
            dispatchEvent("TextLayerSettings.TEXT_SIZE", false)
        }

        // Width is scaled by stored size over requested size. For example, textSize 2.0 is clamped
        // to 1.5, so width 0.4 becomes 1.5 / 2.0 × 0.4 = 0.3. Without clamping, the width stays
        // unchanged.
        this.stickerWidthValue = stickerTextSizeValue / textSize * width

        dispatchEvent("TextLayerSettings.SpriteLayer.POSITION", false)
        dispatchEvent("TextLayerSettings.BOUNDING_BOX", false)
        dispatchEvent("TextLayerSettings.SpriteLayer.PLACEMENT_INVALID", false)
    }

    @Keep
    constructor() : this(null as Parcel?)

    @Keep
    constructor(parcel: Parcel?) : super(parcel)

    @Keep
    constructor(stickerConfig: TextStickerConfig) : this(null as Parcel?) {
        this.stickerConfig = stickerConfig
    }

    /**
     * Builds the same "TextLayerSettings." names that setStickerSize dispatches as literals.
     */
    override fun prefixEventName(event: String): String {
        return "TextLayerSettings.$event"
    }

    companion object {
        /**
         * Bounds that setStickerSize clamps the text size to.
         */
        const val MIN_TEXT_SCALE = 0.01
        const val MAX_TEXT_SCALE = 1.5

        /**
         * JvmField exposes CREATOR as the static field that Android's Parcelable mechanism looks
         * up.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<TextLayerSettings> = object : Parcelable.Creator<TextLayerSettings> {
            override fun createFromParcel(source: Parcel): TextLayerSettings {
                return TextLayerSettings(source)
            }

            override fun newArray(size: Int): Array<TextLayerSettings?> {
                return arrayOfNulls(size)
            }
        }
    }
}
