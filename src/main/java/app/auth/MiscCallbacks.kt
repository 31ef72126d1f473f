/*
 * Gathers small callbacks behind several single-method interfaces so that one object can serve
 * wherever any of them is expected. The companion holds static logging and null-checking helpers
 * that need no instance.
 */
package app.auth

import android.util.Log
import android.view.animation.BounceInterpolator
import androidx.compose.animation.core.Easing
import androidx.preference.Preference
import java.io.Serializable
import kotlin.jvm.internal.Intrinsics

class MiscCallbacks : Easing, Preference.b_2, b3.j_2.b_2<i3.b_2>, b3.j_2.a_2<i3.b_2>, io.sentry.util.e_2.a_2<Any> {
    companion object {
        @JvmStatic
        fun logDebug(builder: StringBuilder, message: String, tag: String) {
            builder.append(message)
            Log.d(tag, builder.toString())
        }
        @JvmStatic
        fun logWithIndex(value: Int, prefix: String, tag: String) {
            b3.k_2.f(tag, StringBuilder(prefix).append(value).toString())
        }
        @JvmStatic
        fun checkedResult(value: xb.c_2?, valueExpression: String, source: xb.c_2, resultExpression: String): xb.e_2? {
            Intrinsics.checkNotNullExpressionValue(value, valueExpression)
            val result = source.f()
            Intrinsics.checkNotNullExpressionValue(result, resultExpression)
            return result
        }
    }
    /**
     * Builds a new BounceInterpolator on each call and returns its curve at fraction.
     */
    override fun transform(fraction: Float) = BounceInterpolator().getInterpolation(fraction)

    override fun b(preference: Preference, value: Serializable) {
        // Any Serializable is accepted, and only its toString form is passed on.
        preference.G(value.toString())
    }

    // Listener callbacks that do nothing
    override fun c(listener: i3.b_2, flags: Y2.n_2) {
    }

    override fun g(): Any = io.sentry.metrics.c_2()

    override fun invoke(listener: i3.b_2) {
    }
}
