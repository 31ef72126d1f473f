/*
 * Holds one composable lambda that draws a full-size Loader, so every reader of coilImageLambda
 * gets the same lambda instance rather than a new one per composition. After the Loader it runs
 * the same recomposition tracking as the other image composables, but it has no arguments to
 * compare.
 */
package app.image2

import android.util.Log
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.ui.progress.Loader
import recompose.ChangedValue
import recompose.RecomposeCounter
import recompose.RecomposeLogging

internal object CoilImageSingletons {
    val coilImageLambda: @Composable () -> Unit = {
        Loader(Modifier.fillMaxSize())

        // Arguments of the call above, compared between recompositions
        val recomposeChangedVals = mapOf<String, Any?>(
        )
        val recomposeCount = remember {
            RecomposeCounter(0)
        }
        SideEffect {
            // Runs after each committed composition of the lambda, so the count keeps rising even
            // though no argument is tracked.
            recomposeCount.count++
        }

        val recomposeReason = StringBuilder()
        recomposeChangedVals.entries.forEach { (key, value) ->
            // Holds the previous value of this argument
            val prevValue = remember {
                ChangedValue(value)
            }
            if (prevValue.updateAndCheckForChange(value)) {
                recomposeReason.append("\n\t $key changed: " +
                        "prev=[value=${prevValue.previousValue}, hashcode = ${prevValue.previousValue?.hashCode() ?: 0}], " +
                        "current=[value=${prevValue.currentValue}, hashcode = ${prevValue.currentValue?.hashCode() ?: 0}]")
            }
        }
        val logChangedValues = recomposeReason.isNotEmpty() and RecomposeLogging.isEnabled()
        if (logChangedValues) {
            // Reached only when an entry changed; the map above is empty, so the loop appends
            // nothing and this branch is skipped on every pass.
            Log.d("RecomposeLogger", "ImageElement.kt:ImageElement:Loader recomposed " +
                    "${recomposeCount.count} times. Reason for now:")
            Log.d("RecomposeLogger", "$recomposeReason\n")
        }
    }
}
