package recomposition

import android.util.Log
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember

private const val TAG = "Recompositions"

/**
 * Debug aid placed after a composable call: counts the applied recompositions of this call site
 * and logs, from the second composition on, which of the tracked [values] changed since the last
 * one.
 */
@Composable
fun LogRecompositions(name: String, values: Map<String, Any?>) {
    // Remembered per call site, so every named call keeps its own count and last values.
    val counter = remember { IntArray(1) }
    val previous = remember { HashMap<String, Any?>() }
    // Runs only for compositions that were applied, not for discarded ones.
    SideEffect {
        counter[0]++
        if (counter[0] > 1) {
            val changed = values.filter { (key, value) -> !previous.containsKey(key) || previous[key] != value }.keys
            Log.d(TAG, "$name recomposed ${counter[0]} times, changed: $changed")
        }
        previous.clear()
        previous.putAll(values)
    }
}
