package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.model.config.FrameAsset
import ly.img.android.pesdk.backend.layer.FrameLayer
import ly.img.android.pesdk.backend.layer.base.LayerEvents
import ly.img.android.pesdk.backend.model.constant.RevertStrategy

/**
 * The frame laid around the image: which frame ([FrameAsset.NONE] for none), its width relative to
 * the image and its opacity. Drawn by a [FrameLayer]; the frame tool selects it.
 */
open class FrameSettings : AbsLayerSettings {

    /** The frame shown; [FrameAsset.NONE] shows none. */
    var frameConfig: FrameAsset by SettingDelegate(
        FrameAsset.NONE, FrameAsset::class.java, RevertStrategy.PRIMITIVE, true,
        arrayOf("FrameSettings.FRAME_CONFIG"), null, null, null, null, null
    )

    /** Width of the frame relative to the image (the frame tool's scale). */
    var frameWidth: Float by SettingDelegate(
        0.2f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true,
        arrayOf("FrameSettings.FRAME_SCALE"), null, null, null, null, null
    )

    /** Opacity of the frame, 0 (invisible) .. 1. */
    var frameOpacity: Float by SettingDelegate(
        1f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true,
        arrayOf("FrameSettings.FRAME_OPACITY"), null, null, null, null, null
    )

    constructor() : super()

    constructor(parcel: Parcel) : super(parcel)

    override fun getLayerKey(): String = "imgly_tool_frame"

    override fun hasSelectionUi(): Boolean = true

    override fun createLayer(): LayerEvents = FrameLayer(requireStateHandler(), this)

    /**
     * After a crop aspect change: a frame made for another aspect is swapped for the first frame of
     * [assetConfig] that fits the new aspect ([FrameAsset.NONE] when none does).
     */
    fun fitFrameToAspect(transformSettings: TransformSettings, assetConfig: AssetConfig) {
        val aspect = transformSettings.resolvedAspect
        if (frameConfig.fitsAspect(aspect)) return
        frameConfig = assetConfig.getAssetsOfType(FrameAsset::class.java)
            .firstOrNull { !it.isEmpty() && it.fitsAspect(aspect) } ?: FrameAsset.NONE
    }

    override fun reset() {
        frameConfig = FrameAsset.NONE
        frameWidth = 0.2f
        frameOpacity = 1f
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FrameSettings> = object : Parcelable.Creator<FrameSettings> {
            override fun createFromParcel(source: Parcel): FrameSettings = FrameSettings(source)

            override fun newArray(size: Int): Array<FrameSettings?> = arrayOfNulls(size)
        }
    }
}
