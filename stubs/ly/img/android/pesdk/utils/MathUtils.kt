// Stand-in for the editor SDK's MathUtils (ly.img.android.pesdk.utils), not served here: rounds a
// float to the nearest whole number (halves round up).
package ly.img.android.pesdk.utils

object MathUtils {
    @JvmStatic
    fun round(value: Float): Int = Math.round(value)
}
