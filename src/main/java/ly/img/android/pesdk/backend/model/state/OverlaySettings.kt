/*
 * Keeps the overlay tool's choices as delegated settings, each naming the event it dispatches, and
 * builds the OverlayLayer that draws them. The defaults given to the delegates (no overlay, NORMAL
 * blending, half opacity) are the same values reset writes back.
 */
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.layer.OverlayLayer
import ly.img.android.pesdk.backend.layer.base.LayerEvents
import ly.img.android.pesdk.backend.model.config.OverlayAsset
import ly.img.android.pesdk.backend.model.constant.BlendMode
import ly.img.android.pesdk.backend.model.constant.RevertStrategy

/**
 * The overlay picture laid over the image: which one ([OverlayAsset.EMPTY] for none), how it is
 * blended and how opaque it is. Drawn by an [OverlayLayer].
 */
open class OverlaySettings : AbsLayerSettings {

    /**
     * A change dispatches "OverlaySettings.BACKDROP". EMPTY stands for no overlay, so no null
     * check is needed.
     */
    var overlayAsset: OverlayAsset by SettingDelegate(
        OverlayAsset.EMPTY, OverlayAsset::class.java, RevertStrategy.PRIMITIVE, true,
        arrayOf("OverlaySettings.BACKDROP"), null, null, null, null, null
    )

    /**
     * A change dispatches "OverlaySettings.BLEND_MODE", just as alpha dispatches
     * "OverlaySettings.INTENSITY".
     */
    var blendMode: BlendMode by SettingDelegate(
        BlendMode.NORMAL, BlendMode::class.java, RevertStrategy.PRIMITIVE, true,
        arrayOf("OverlaySettings.BLEND_MODE"), null, null, null, null, null
    )

    /** Opacity of the overlay, 0 (invisible) .. 1. */
    var alpha: Float by SettingDelegate(
        0.5f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true,
        arrayOf("OverlaySettings.INTENSITY"), null, null, null, null, null
    )

    constructor() : super()

    constructor(parcel: Parcel) : super(parcel)

    override fun getLayerKey(): String = "imgly_tool_overlay"

    override fun hasSelectionUi(): Boolean = true

    /**
     * requireStateHandler means these settings must already be attached to a handler before a
     * layer is made; the layer gets both the handler and this instance.
     */
    override fun createLayer(): LayerEvents = OverlayLayer(requireStateHandler(), this)

    /**
     * Writes through the delegates. Keep these three values the same as the delegate defaults
     * above, or a reset and a fresh instance will differ.
     */
    override fun reset() {
        overlayAsset = OverlayAsset.EMPTY
        blendMode = BlendMode.NORMAL
        alpha = 0.5f
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OverlaySettings> = object : Parcelable.Creator<OverlaySettings> {
            override fun createFromParcel(source: Parcel): OverlaySettings = OverlaySettings(source)

            override fun newArray(size: Int): Array<OverlaySettings?> = arrayOfNulls(size)
        }
    }
}
