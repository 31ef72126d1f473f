// Written from its callers in this tree (the brush tool panels, the layer list); the editor SDK's class
// is not part of it.
package ly.img.android.pesdk.backend.model.state

import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.brush.models.Brush
import ly.img.android.pesdk.backend.brush.models.Painting
import ly.img.android.pesdk.backend.layer.BrushLayer
import ly.img.android.pesdk.backend.layer.base.LayerEvents
import ly.img.android.pesdk.backend.model.constant.RevertStrategy

/**
 * The drawing the brush tool paints over the image: the [painting] (its strokes, each with the
 * brush it was drawn with) and the brush the next stroke is drawn with ([color], [size],
 * [hardness]). A [BrushLayer] shows it and paints on it while the layer is active.
 */
open class BrushSettings : AbsLayerSettings {

    /** The brush colour (ARGB); null until the brush panel chooses one. */
    var colorId: Int? by SettingDelegate(
        null, Int::class.javaObjectType, RevertStrategy.PRIMITIVE, true,
        arrayOf("BrushSettings.COLOR"), null, null, null, null, null
    )

    /** The brush colour; white while none was chosen ([colorId] is null). */
    var color: Int
        get() = colorId ?: Color.WHITE
        set(value) {
            colorId = value
        }

    /** Width of a stroke relative to the shorter side of the image. */
    var size: Float by SettingDelegate(
        0.05f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true,
        arrayOf("BrushSettings.SIZE"), null, null, null, null, null
    )

    /** Hardness of the stroke edge: 1 is a hard edge, towards 0 the edge fades out further. */
    var hardness: Float by SettingDelegate(
        1f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true,
        arrayOf("BrushSettings.HARDNESS"), null, null, null, null, null
    )

    /** The strokes; the history puts them back in place (the painting restores itself). */
    val painting: Painting by SettingDelegate(
        Painting(), Painting::class.java, RevertStrategy.REVERTIBLE_INTERFACE, true,
        arrayOf("BrushSettings.PAINTING"), null, null, null, null, null
    )

    constructor() : super()

    constructor(parcel: Parcel) : super(parcel)

    /** The brush a new stroke is drawn with: the current colour, size and hardness. */
    fun createBrush(): Brush = Brush(size.toDouble(), hardness.toDouble(), color)

    override fun getLayerKey(): String = "imgly_tool_brush"

    override fun hasSelectionUi(): Boolean = false

    /** While the brush is active one finger paints and two move the canvas, as for the colour pipette. */
    override fun getCanvasMode(): Int = 2

    override fun createLayer(): LayerEvents = BrushLayer(requireStateHandler(), this)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BrushSettings> = object : Parcelable.Creator<BrushSettings> {
            override fun createFromParcel(source: Parcel): BrushSettings = BrushSettings(source)

            override fun newArray(size: Int): Array<BrushSettings?> = arrayOfNulls(size)
        }
    }
}
