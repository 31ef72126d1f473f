package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.layer.FocusUILayer
import ly.img.android.pesdk.backend.layer.base.LayerEvents
import ly.img.android.pesdk.backend.model.constant.RevertStrategy

/**
 * The focus (tilt-shift) effect: its [MODE], its strength and where the sharp area lies. The
 * position and radii are in image pixels, the angle in degrees; [setFocusPosition] sets them together.
 * Its handles are drawn by a [FocusUILayer].
 */
open class FocusSettings : AbsLayerSettings {

    /** How the sharp area is shaped. */
    enum class MODE {
        /** No focus effect. */
        NO_FOCUS,
        /** A sharp circle, blurred outside. */
        RADIAL,
        /** A sharp band, blurred on both sides. */
        MIRRORED,
        /** Sharp on one side of a line, blurred on the other. */
        LINEAR,
        /** The whole image blurred. */
        GAUSSIAN,
    }

    var focusMode: MODE by SettingDelegate(
        MODE.NO_FOCUS, MODE::class.java, RevertStrategy.PRIMITIVE, true,
        arrayOf("FocusSettings.MODE"), null, null, null, null, null
    )

    /** Strength of the blur, 0 .. 1. */
    var intensity: Float by SettingDelegate(
        0.5f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true,
        arrayOf("FocusSettings.INTENSITY"), null, null, null, null, null
    )

    var focusX: Float by SettingDelegate(
        0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true,
        arrayOf("FocusSettings.POSITION"), null, null, null, null, null
    )
        private set

    var focusY: Float by SettingDelegate(
        0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true,
        arrayOf("FocusSettings.POSITION"), null, null, null, null, null
    )
        private set

    /** Radius (half width) of the sharp area. */
    var focusInnerRadius: Float by SettingDelegate(
        0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true,
        arrayOf("FocusSettings.POSITION"), null, null, null, null, null
    )
        private set

    /** Radius of the area over which the sharp part fades into the blur. */
    var focusOuterRadius: Float by SettingDelegate(
        0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true,
        arrayOf("FocusSettings.GRADIENT_RADIUS"), null, null, null, null, null
    )
        private set

    /** Rotation of the sharp band or line, in degrees. */
    var focusAngle: Float by SettingDelegate(
        0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true,
        arrayOf("FocusSettings.POSITION"), null, null, null, null, null
    )
        private set

    constructor() : super()

    constructor(parcel: Parcel) : super(parcel)

    override fun getLayerKey(): String = "imgly_tool_focus"

    override fun hasSelectionUi(): Boolean = true

    override fun createLayer(): LayerEvents = FocusUILayer(requireStateHandler())

    /** Places the sharp area: centre ([x], [y]), radii and rotation [angle] (degrees). */
    fun setFocusPosition(x: Float, y: Float, innerRadius: Float, outerRadius: Float, angle: Float) {
        focusX = x
        focusY = y
        focusInnerRadius = innerRadius
        focusOuterRadius = outerRadius
        focusAngle = angle
    }

    override fun reset() {
        focusMode = MODE.NO_FOCUS
        intensity = 0.5f
        setFocusPosition(0f, 0f, 0f, 0f, 0f)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FocusSettings> = object : Parcelable.Creator<FocusSettings> {
            override fun createFromParcel(source: Parcel): FocusSettings = FocusSettings(source)

            override fun newArray(size: Int): Array<FocusSettings?> = arrayOfNulls(size)
        }
    }
}
