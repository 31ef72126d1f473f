// Stand-in for the editor SDK's ClampUtils (ly.img.android.pesdk.utils), not served here: keeps a
// value inside [min, max].
package ly.img.android.pesdk.utils

object ClampUtils {
    @JvmStatic
    fun clamp(value: Int, min: Int, max: Int): Int = value.coerceIn(min, max)

    @JvmStatic
    fun clamp(value: Float, min: Float, max: Float): Float = value.coerceIn(min, max)

    @JvmStatic
    fun clamp(value: Double, min: Double, max: Double): Double = value.coerceIn(min, max)
}
