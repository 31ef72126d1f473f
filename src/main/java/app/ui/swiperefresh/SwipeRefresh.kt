/*
 * Draws the Accompanist swipe-to-refresh container unchanged. In the same composition, it compares
 * each tracked argument with its value from the previous composition and writes any differences to
 * the debug log when recompose logging is on.
 */
package app.ui.swiperefresh

import android.util.Log
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import recompose.ChangedValue
import recompose.RecomposeCounter
import recompose.RecomposeLogging
import com.google.accompanist.swiperefresh.SwipeRefreshState
import com.google.accompanist.swiperefresh.SwipeRefresh as AccompanistSwipeRefresh

@Composable
fun SwipeRefresh(
    state: SwipeRefreshState,
    onRefresh: () -> Unit,
    modifier: Modifier = Modifier,
    swipeEnabled: Boolean = true,
    indicatorPadding: PaddingValues,
    content: @Composable () -> Unit
) {
    AccompanistSwipeRefresh(
        state = state,
        onRefresh = onRefresh,
        modifier = modifier,
        swipeEnabled = swipeEnabled,
        indicatorPadding = indicatorPadding,
        content = content
    )

    // Logs which arguments changed since the previous composition
    val trackedArguments = mapOf(
        "state" to state,
        "onRefresh" to onRefresh,
        "swipeEnabled" to swipeEnabled,
        "indicatorPadding" to indicatorPadding,
        "content" to content
    )
    // The counter is raised in SideEffect, after each applied composition, so a log line reports
    // how many earlier compositions completed.
    val recomposeCounter = remember { RecomposeCounter(0) }
    SideEffect { recomposeCounter.count++ }
    val changes = StringBuilder()
    // remember sits inside the loop, so each key keeps its slot only because the map always holds
    // the same five keys in the same order; modifier is not tracked.
    for ((key, value) in trackedArguments) {
        val tracked = remember { ChangedValue(value) }
        // Values are compared with equals, so a lambda the caller recreates each time counts as a
        // change. Tracking still updates when logging is off.
        if (tracked.current != value) {
            tracked.previous = tracked.current
            tracked.current = value
            val previous = tracked.previous
            val current = tracked.current
            val previousHash = previous?.hashCode() ?: 0
            val currentHash = current?.hashCode() ?: 0
            changes.append("\n\t $key changed: prev=[value=$previous, hashcode = $previousHash], current=[value=$current, hashcode = $currentHash]")
        }
    }
    val loggingEnabled = RecomposeLogging.isEnabled()
    if (changes.isNotEmpty() && loggingEnabled) {
        Log.d("RecomposeLogger", "SwipeRefresh.kt:SwipeRefresh:SwipeRefresh recomposed ${recomposeCounter.count} times. Reason for now:")
        Log.d("RecomposeLogger", "$changes\n")
    }
}
