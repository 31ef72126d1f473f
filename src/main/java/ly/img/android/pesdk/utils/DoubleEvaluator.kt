package ly.img.android.pesdk.utils

import android.animation.TypeEvaluator

/**
 * Animates between two numbers of any type (Long, Int, Float ...) as a Double, so long values such
 * as nanosecond times keep their precision.
 */
class DoubleEvaluator : TypeEvaluator<Number> {
    override fun evaluate(fraction: Float, startValue: Number, endValue: Number): Double {
        val start = startValue.toDouble()
        return start + fraction * (endValue.toDouble() - start)
    }
}
