package ranges

/**
 * Clamping that tolerates bounds given in either order.
 */
object RangeUtils {

    /** [value] limited to the range between [bound1] and [bound2], whichever of them is smaller. */
    @JvmStatic
    fun clampSafe(value: Float, bound1: Float, bound2: Float): Float {
        val lower = minOf(bound1, bound2)
        val upper = maxOf(bound1, bound2)
        return value.coerceIn(lower, upper)
    }
}
