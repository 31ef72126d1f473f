/*
 * Draws the profile menu image and tracks the image's arguments across recompositions, logging the
 * running count and any changed arguments when recompose logging is enabled.
 */
package app.ui

import us.calrivo.R

import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.res.painterResource
import recompose.RecomposeCounter
import recompose.TrackedValue
import recompose.isRecomposeLoggingEnabled

@Composable
internal fun SearchBarImageContent() {
    Image(
        painterResource(id = R.drawable.profile_img_menu),
        contentDescription = null
    )
    // The painter is loaded a second time here so the tracked map holds the same arguments that
    // were passed to Image.
    val arguments = mapOf(
        "painter" to painterResource(id = R.drawable.profile_img_menu),
        "contentDescription" to null
    )

    // Counts recompositions and logs which arguments changed since the previous one.
    val counter = remember { RecomposeCounter(0) }
    SideEffect(RecompositionCounter(counter, 0))
    val reasons = StringBuilder()
    for ((key, value) in arguments) {
        // remember inside the loop takes one slot per iteration by position, so the map's keys and
        // their order must stay the same on every composition.
        val tracked = remember { TrackedValue(value) }
        if (tracked.update(value)) {
            val previous = tracked.previous
            val current = tracked.current
            // A null value is logged with hash 0 through the elvis fallback.
            val previousHash = previous?.hashCode() ?: 0
            val currentHash = current?.hashCode() ?: 0
            reasons.append(
                "\n\t $key changed: prev=[value=$previous, hashcode = $previousHash], " +
                    "current=[value=$current, hashcode = $currentHash]"
            )
        }
    }
    val loggingEnabled = isRecomposeLoggingEnabled()
    if (reasons.isNotEmpty() && loggingEnabled) {
        // count is read during composition, before this pass's SideEffect increments it, so it
        // lags by one: on the third composition the message reports 2.
        Log.d(
            "RecomposeLogger",
            "SearchBarElement.kt:SearchBarElement:Image recomposed ${counter.count} times. Reason for now:"
        )
        Log.d("RecomposeLogger", "$reasons\n")
    }
}
