package recompose

import android.util.Log
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember

private const val TAG = "RecomposeLogger"

/**
 * Logging of recompositions and of the arguments that caused them. It is on when the
 * "RecomposeLogger" tag is loggable at debug level (adb shell setprop log.tag.RecomposeLogger DEBUG).
 */
object RecomposeLogging {

    fun isEnabled(): Boolean = Log.isLoggable(TAG, Log.DEBUG)

    /**
     * Counts the applied recompositions of the call named [name] and logs the [arguments] whose
     * value changed since the previous one. The map must keep its keys and order between calls.
     */
    @Composable
    fun log(name: String, arguments: Map<String, Any?>) {
        val counter = remember { RecomposeCounter(0) }
        SideEffect { counter.count++ }
        val reasons = StringBuilder()
        for ((key, value) in arguments) {
            val tracked = remember { ChangedValue(value) }
            if (tracked.update(value)) {
                val previous = tracked.previous
                val current = tracked.current
                reasons.append(
                    "\n\t $key changed: prev=[value=$previous, hashcode = ${previous?.hashCode() ?: 0}], " +
                        "current=[value=$current, hashcode = ${current?.hashCode() ?: 0}]"
                )
            }
        }
        if (reasons.isNotEmpty() && isEnabled()) {
            Log.d(TAG, "$name recomposed ${counter.count} times. Reason for now:")
            Log.d(TAG, "$reasons\n")
        }
    }
}

object RecomposeLogConfig {
    val isEnabled: Boolean get() = RecomposeLogging.isEnabled()
}

fun isRecomposeLoggingEnabled(): Boolean = RecomposeLogging.isEnabled()

@Composable
fun RecomposeLogger(name: String, arguments: Map<String, Any?> = emptyMap()) {
    RecomposeLogging.log(name, arguments)
}
