/*
 * Draws the hint-colored search text and tracks its text, color and style across recompositions,
 * logging the running count and the changed arguments when recompose logging is enabled.
 */
package app.ui

import android.util.Log
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import recompose.RecomposeCounter
import recompose.TrackedValue
import recompose.isRecomposeLoggingEnabled
import theme.ThemedSurface

@Composable
internal fun SearchTextContent(text: String) {
    Text(
        text = text,
        color = ThemedSurface.palette.textHint,
        style = ThemedSurface.typography.bodyRegular
    )

    // The map repeats the exact values given to Text, so a change in any of them is reported as a
    // reason.
    val arguments = mapOf(
        "text" to text,
        "color" to ThemedSurface.palette.textHint,
        "style" to ThemedSurface.typography.bodyRegular
    )

    // Counts recompositions and logs which arguments changed since the previous one.
    val counter = remember { RecomposeCounter(0) }
    // TextRecompositionCounter runs after each successful composition, so the count logged below
    // is read earlier and leaves out the current pass.
    SideEffect(TextRecompositionCounter(counter, 0))
    val reasons = StringBuilder()
    for ((key, value) in arguments) {
        // Each iteration owns its own remembered slot by position, so the keys must keep a fixed
        // order.
        val tracked = remember { TrackedValue(value) }
        if (tracked.update(value)) {
            val previous = tracked.previous
            val current = tracked.current
            val previousHash = previous?.hashCode() ?: 0
            val currentHash = current?.hashCode() ?: 0
            reasons.append(
                "\n\t $key changed: prev=[value=$previous, hashcode = $previousHash], " +
                    "current=[value=$current, hashcode = $currentHash]"
            )
        }
    }
    val loggingEnabled = isRecomposeLoggingEnabled()
    // Nothing is logged on a pass where no tracked value reports a change, even when logging is
    // enabled.
    if (reasons.isNotEmpty() && loggingEnabled) {
        Log.d(
            "RecomposeLogger",
            "SearchBarElement.kt:SearchBarElement:TextFieldDecorationBox:Text recomposed ${counter.count} times. Reason for now:"
        )
        Log.d("RecomposeLogger", "$reasons\n")
    }
}
