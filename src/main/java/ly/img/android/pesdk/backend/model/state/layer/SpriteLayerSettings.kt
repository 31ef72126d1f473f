/*
 * Base settings for a placed sprite layer: position, rotation, mirroring, time span, and the
 * colour values that are combined into one ColorMatrix. Each value is a property backed by
 * ImglySettings.SettingDelegate. Setters change a value, mark the matrix dirty where it matters,
 * and announce the change through notifyEvent. notifyEvent sends each event name both as is and in
 * the form given by the subclass's prefixEventName. getColorMatrix rebuilds the matrix lazily,
 * only after a colour setter, a save or a revert has marked it dirty.
 */
package ly.img.android.pesdk.backend.model.state.layer

import android.graphics.Color
import android.graphics.ColorMatrix
import android.os.Parcel

import java.util.concurrent.atomic.AtomicBoolean

import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.AbsLayerSettings
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.backend.model.state.manager.Settings
import ly.img.android.pesdk.utils.ColorMatrixHelper

abstract class SpriteLayerSettings : AbsLayerSettings {
    constructor() : this(null)
    constructor(parcel: Parcel?) : super(parcel)

    /**
     * X and Y default to 0.5 and have protected setters, so only subclasses such as a
     * setInitialPosition method move the sprite.
     */
    var normalizedXValue: Double by ImglySettings.SettingDelegate(
        0.5, Double::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null
    )
        protected set
    var normalizedYValue: Double by ImglySettings.SettingDelegate(
        0.5, Double::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null
    )
        protected set
    var rotationValue: Float by ImglySettings.SettingDelegate(
        0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null
    )
    var hasInitialPosition: Boolean by ImglySettings.SettingDelegate(
        false, Boolean::class.javaObjectType, RevertStrategy.PRIMITIVE, false, arrayOf(), null, null, null, null, null
    )
        protected set
    var solidColorValue: Int by ImglySettings.SettingDelegate(
        0x00000000, Int::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null
    )
        private set
    var colorizeColorValue: Int by ImglySettings.SettingDelegate(
        0x00000000, Int::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null
    )
        private set

    /**
     * Starts true so that the first getColorMatrix call builds the matrix.
     */
    private val colorMatrixDirty = AtomicBoolean(true)
    protected val colorMatrixValue: ColorMatrix by ImglySettings.SettingDelegate(
        ColorMatrix(), null, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null
    )
    var opacityValue: Float by ImglySettings.SettingDelegate(
        1f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null
    )
        private set
    protected val contrastValue: Float by ImglySettings.SettingDelegate(
        0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null
    )
    protected val brightnessValue: Float by ImglySettings.SettingDelegate(
        0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null
    )
    protected val saturationValue: Float by ImglySettings.SettingDelegate(
        0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null
    )
    var horizontalMirrored: Boolean by ImglySettings.SettingDelegate(
        false, Boolean::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null
    )
        private set
    var startTimeInNano: Long by ImglySettings.SettingDelegate(
        0L, Long::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf("SpriteLayer.START_TIME"),
        null, null, null, null, null
    )
    var endTimeInNanoValue: Long by ImglySettings.SettingDelegate(
        -1L, Long::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf("SpriteLayer.END_TIME"),
        null, null, null, null, null
    )

    /**
     * Subclasses return a namespaced form of the event name. Returning the input unchanged makes
     * notifyEvent dispatch the name only once.
     */
    abstract fun prefixEventName(event: String): String

    fun notifyEvent(event: String) {
        dispatchEvent(event, false)
        val eventPrefixed = prefixEventName(event)
        if (eventPrefixed != event)
            dispatchEvent(eventPrefixed, false)
    }

    /** Tells the layer that its placement must be worked out again. */
    fun setPlacementInvalid() = notifyEvent(SpriteLayerEvents.PLACEMENT_INVALID)

    fun markColorMatrixDirty() {
        colorMatrixDirty.set(true)
    }

    fun flipHorizontal() {
        horizontalMirrored = !horizontalMirrored
        notifyEvent(SpriteLayerEvents.FLIP_HORIZONTAL)
        notifyEvent(SpriteLayerEvents.PLACEMENT_INVALID)
    }

    /**
     * Turning the sprite by 180 degrees and mirroring it horizontally gives a vertical flip. For
     * example, a rotation of 270 becomes 450 % 360 = 90.
     */
    fun flipVertical() {
        rotationValue = (rotationValue + 180) % 360
        horizontalMirrored = !horizontalMirrored
        notifyEvent(SpriteLayerEvents.FLIP_VERTICAL)
        notifyEvent(SpriteLayerEvents.PLACEMENT_INVALID)
    }

    /**
     * compareAndSet clears the flag while testing it, so a single dirty mark leads to a single
     * rebuild. Later calls return the same ColorMatrix object without changing it.
     */
    fun getColorMatrix(): ColorMatrix {
        if (colorMatrixDirty.compareAndSet(true, false)) {
            colorMatrixValue.reset()

            when {
                // A solid colour takes priority over a colorize colour. For 0xFFFF0000 the offsets
                // are 255, 0 and 0 and the alpha factor is 1, so each pixel becomes pure red and
                // keeps its own alpha.
                solidColorValue != 0x00000000 -> {
                    val solidRed = Color.red(solidColorValue).toFloat()
                    val solidGreen = Color.green(solidColorValue).toFloat()
                    val solidBlue = Color.blue(solidColorValue).toFloat()
                    val solidAlpha = Color.alpha(solidColorValue) / 255f
                    colorMatrixValue.apply {
                        val colorize = ColorMatrix()
                        colorize.setSaturation(0f) // make black and white
                        colorize.postConcat(
                            ColorMatrix(
                                floatArrayOf(
                                    0f, 0f, 0f, 0f, solidRed,
                                    0f, 0f, 0f, 0f, solidGreen,
                                    0f, 0f, 0f, 0f, solidBlue,
                                    0f, 0f, 0f, solidAlpha, 0f
                                )
                            )
                        )
                        postConcat(colorize)
                    }
                }
                // Here the colour scales the greyscale image instead of replacing it. For
                // 0x80FF8000 the factors are 1, about 0.502, 0 and about 0.502, so a grey level g
                // becomes red g, green 0.502g, blue 0, at about half the original alpha.
                colorizeColorValue != 0x00000000 -> {
                    val clearColorRed = Color.red(colorizeColorValue) / 255f
                    val clearColorGreen = Color.green(colorizeColorValue) / 255f
                    val clearColorBlue = Color.blue(colorizeColorValue) / 255f
                    val clearColorAlpha = Color.alpha(colorizeColorValue) / 255f
                    colorMatrixValue.apply {
                        val colorize = ColorMatrix()
                        colorize.setSaturation(0f) // make black and white
                        colorize.postConcat(
                            ColorMatrix(
                                floatArrayOf(
                                    clearColorRed, 0f, 0f, 0f, 0f,
                                    0f, clearColorGreen, 0f, 0f, 0f,
                                    0f, 0f, clearColorBlue, 0f, 0f,
                                    0f, 0f, 0f, clearColorAlpha, 0f
                                )
                            )
                        )
                        postConcat(colorize)
                    }
                }
            }

            // The stored saturation is offset by 1, so the default of 0 gives setSaturation(1),
            // which leaves colours unchanged. Because postConcat applies each matrix after the
            // ones before it, the order is: tint, then saturation, contrast, brightness and
            // finally opacity.
            colorMatrixValue.apply {
                val saturation = ColorMatrix()
                saturation.setSaturation(saturationValue + 1f)
                postConcat(saturation)
                postConcat(ColorMatrixHelper.createContrastMatrix(contrastValue))
                postConcat(ColorMatrixHelper.createBrightnessMatrix(brightnessValue))
                postConcat(ColorMatrixHelper.createOpacityMatrix(opacityValue))
            }

            // Sent only when the matrix was actually rebuilt, not on reads that return the cached
            // matrix.
            notifyEvent(SpriteLayerEvents.COLOR_FILTER)
        }

        return colorMatrixValue
    }

    /**
     * Marks the matrix dirty after saving, so the next read rebuilds it from the stored values.
     */
    final override fun onSaveState(saveState: Settings.SaveState) {
        super.onSaveState(saveState)
        markColorMatrixDirty()
    }

    /** An undo or revert restores the values that feed the matrix, so it is rebuilt on its next read. */
    override fun revertTo(saveState: Settings.SaveState?) {
        super.revertTo(saveState)
        markColorMatrixDirty()
    }

    // A non-positive stored end time means the layer has no end.
    fun getEndTimeInNano(): Long = endTimeInNanoValue
        .takeIf { it > 0 } ?: 0x3FFFFFFFFFFFFFFF

    /**
     * Setting 0 turns off the solid tint. If a colorize colour is set, that branch is then used on
     * the next rebuild.
     */
    fun setSolidColor(value: Int) {
        solidColorValue = value
        markColorMatrixDirty()
        notifyEvent(SpriteLayerEvents.SOLID_COLOR)
    }

    /** Sets the sprite's opacity, from 0 (invisible) to 1 (opaque). */
    fun setOpacity(opacity: Float) {
        // Opacity is the last matrix applied in getColorMatrix, so it scales the alpha produced by
        // every earlier step.
        opacityValue = opacity
        markColorMatrixDirty()
        notifyEvent(SpriteLayerEvents.COLOR_FILTER)
    }

    fun setColorizeColor(value: Int) {
        colorizeColorValue = value
        markColorMatrixDirty()
        notifyEvent(SpriteLayerEvents.COLORIZE_COLOR)
    }

    /**
     * Base event names without a prefix. notifyEvent also sends each one in the form given by the
     * subclass's prefixEventName.
     */
    open class SpriteLayerEvents {
        companion object {
            const val PLACEMENT_INVALID = "SpriteLayer.PLACEMENT_INVALID"
            const val COLOR_FILTER = "SpriteLayer.COLOR_FILTER"
            const val SOLID_COLOR = "SpriteLayer.SOLID_COLOR"
            const val COLORIZE_COLOR = "SpriteLayer.COLORIZE_COLOR"
            const val FLIP_HORIZONTAL = "SpriteLayer.FLIP_HORIZONTAL"
            const val FLIP_VERTICAL = "SpriteLayer.FLIP_VERTICAL"
        }
    }
}
