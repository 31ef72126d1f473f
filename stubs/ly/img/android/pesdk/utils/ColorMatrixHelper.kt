// Stand-in for the editor SDK's ColorMatrixHelper, written from its callers in this tree.
package ly.img.android.pesdk.utils

import android.graphics.ColorMatrix

/**
 * Colour matrices for the adjustments of sprite layers (stickers, text): contrast and brightness as
 * offsets from neutral (0 leaves the colours as they are), opacity as a factor (1 = opaque as drawn).
 */
object ColorMatrixHelper {

    /** Scales the colour channels around mid grey by 1 + [contrast]: 0 is neutral, -1 gives flat grey. */
    @JvmStatic
    fun createContrastMatrix(contrast: Float): ColorMatrix {
        val scale = contrast + 1f
        val translate = (1f - scale) * 0.5f * 255f
        return ColorMatrix(
            floatArrayOf(
                scale, 0f, 0f, 0f, translate,
                0f, scale, 0f, 0f, translate,
                0f, 0f, scale, 0f, translate,
                0f, 0f, 0f, 1f, 0f
            )
        )
    }

    /** Shifts the colour channels by [brightness] of the full range: 0 is neutral, 1 gives white. */
    @JvmStatic
    fun createBrightnessMatrix(brightness: Float): ColorMatrix {
        val translate = brightness * 255f
        return ColorMatrix(
            floatArrayOf(
                1f, 0f, 0f, 0f, translate,
                0f, 1f, 0f, 0f, translate,
                0f, 0f, 1f, 0f, translate,
                0f, 0f, 0f, 1f, 0f
            )
        )
    }

    /** Multiplies the alpha channel by [opacity]: 1 keeps it, 0 makes the pixels transparent. */
    @JvmStatic
    fun createOpacityMatrix(opacity: Float): ColorMatrix {
        return ColorMatrix(
            floatArrayOf(
                1f, 0f, 0f, 0f, 0f,
                0f, 1f, 0f, 0f, 0f,
                0f, 0f, 1f, 0f, 0f,
                0f, 0f, 0f, opacity, 0f
            )
        )
    }

    /** The same as [createOpacityMatrix], under the name the frame layer uses. */
    @JvmStatic
    fun generateOpacityMatrix(opacity: Float): ColorMatrix = createOpacityMatrix(opacity)
}
