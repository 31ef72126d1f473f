package app.util2

import recompose.ChangedValue
import androidx.compose.runtime.Composer
import us.calrivo.coreui.compose.theme.components.ColorWrapper

// Small helpers the composables and token sources call; the player, task and scope callbacks that
// shared this class by kind stand in PlayerTaskCallbacks.kt.
class PlayerTaskHandler(@JvmField val kind: Int) {

    companion object {

        @JvmStatic
        fun gradientHash(gradient: ColorWrapper.Gradient, i: Int, i1: Int): Int {
            // Example: hash 10, i 2, i1 3 gives 36. The sum can overflow and wrap.
            return (gradient.hashCode() + i) * i1
        }

        @JvmStatic
        fun concatLongString(l: Long, prefix: String): String {
            return StringBuilder(prefix).append(l).toString()
        }

        @JvmStatic
        fun concatThree(a: String, b: String, c: String): String {
            return a + b + c
        }

        @JvmStatic
        fun changedValue(value: Any?, composer: Composer): ChangedValue {
            val r = ChangedValue(value)
            // Stores the new holder in the composer so later recompositions read it back.
            composer.updateRememberedValue(r)
            return r
        }

        @JvmStatic
        fun buildThree(a: String, b: String, c: String): String {
            return StringBuilder(a).append(b).append(c).toString()
        }
    }
}
