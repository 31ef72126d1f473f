/*
 * Draws a logo image centred on the primary background and, during composition, logs which tracked
 * arguments changed and how many times the body has recomposed. The counter and trackers live in
 * remember, so they survive recomposition, and messages are written only when something changed
 * and logging is enabled.
 */
package app.ui.hello

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import app.image2.MipMapImage
import recompose.RecomposeCounter
import recompose.RecomposeLogging
import recompose.ValueTracker
import theme.AppTheme
import theme.ThemedSurface

@Composable
fun HelloBody() {
    val modifier: Modifier.Companion = Modifier
    val alignment: Alignment = Alignment.Companion.Center

    Box(
        modifier = modifier.background(color = ThemedSurface.componentTheme.backgroundPrimary,
            shape = RectangleShape),
        contentAlignment = alignment
    ) {
        MipMapImage(
            func = {},
            size = AppTheme.dimens.logoMaxHeight.value,
            padding = 8
        )
    }

    //recompose counter
    val recomposeCount = remember { RecomposeCounter(0) }
    // Runs after each applied composition, so the count read while composing below reflects
    // earlier compositions, not the current one.
    SideEffect {
        recomposeCount.count = recomposeCount.count + 1
    }

    val trackedArgs = mapOf(
        "contentAlignment" to alignment
    )

    // Do logging in composition phase
    val sb: StringBuilder = StringBuilder()

    //begin composition change logging
    for ((key, value) in trackedArgs) {
        // Created once for this loop position and kept across recompositions, so the previous
        // value is there to compare against.
        val dataCurrentApi = remember { ValueTracker(value) }
        var contentResignation = "";
        // the tracker keeps the previous value and reports whether it changed
        if (dataCurrentApi.update(value)) {
            val previousData: Any? = dataCurrentApi.previous;
            val currentData: Any? = dataCurrentApi.current;
            // A null value is printed as null with hashcode 0.
            contentResignation = "\n\t ${key} changed: prev=[value=${previousData}, hashcode = ${previousData?.hashCode() ?: 0}], current=[value=${currentData}, hashcode = ${currentData?.hashCode() ?: 0}]";
            sb.append(contentResignation);
        }
    }
    val isLoggingEnabled = RecomposeLogging.isEnabled();

    // Nothing is logged when no tracked value changed, even if logging is on.
    if (sb.isNotEmpty() && isLoggingEnabled) {
        val projectedValueLog = "HelloBody.kt:HelloBody:Box" +
                " recomposed ${recomposeCount.count} times. Reason for now:";

        Log.d("RecomposeLogger", projectedValueLog)
        Log.d("RecomposeLogger", "${sb}\n")
    }
    //end composition change logging
}
