// Stand-in for the editor SDK's MathUtils (ly.img.android.pesdk.utils), not served here: rounds a
// float to the nearest whole number (halves round up); the distance between two points.
package ly.img.android.pesdk.utils

object MathUtils {
    @JvmStatic
    fun round(value: Float): Int = Math.round(value)

    /** [round] for a double, e.g. a rotation in quarter turns. */
    @JvmStatic
    fun round(value: Double): Int = Math.round(value).toInt()

    /** The smallest whole number not below [value], e.g. 2.1 gives 3. */
    @JvmStatic
    fun ceilToInt(value: Float): Int = kotlin.math.ceil(value).toInt()

    /** Straight-line distance from (x1, y1) to (x2, y2). */
    @JvmStatic
    fun distance(x1: Float, y1: Float, x2: Float, y2: Float): Float = kotlin.math.hypot(x2 - x1, y2 - y1)
}
