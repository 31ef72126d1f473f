/*
 * Holds one composable lambda that fills its space with a rectangle in the theme's skeleton color,
 * kept in an object so every reader of spacerLambda gets the same instance. The tracking code
 * after the Spacer follows the same pattern as the other composables, but it compares no
 * arguments.
 */
package app.image2

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import recompose.ChangedValue
import recompose.RecomposeCounter
import recompose.RecomposeLogging
import theme.AppTheme

internal object SpacerSingletons {
    /**
     * The background color is read from AppTheme inside the lambda, so it follows whichever theme
     * is current where the lambda is invoked.
     */
    val spacerLambda: @Composable () -> Unit = {
        Spacer(Modifier.fillMaxSize().background(AppTheme.colors.skeleton, RectangleShape))

        // Arguments of the call above, compared between recompositions
        val recomposeChangedVals = mapOf<String, Any?>(
        )
        val recomposeCount = remember {
            RecomposeCounter(0)
        }
        SideEffect {
            // Raised after every committed composition of the lambda, even though nothing is
            // compared below.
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
            // Reached only when the reason has text; the map above is empty, so the loop appends
            // nothing and this branch is skipped, while the SideEffect counter still rises on each
            // pass.
            Log.d("RecomposeLogger", "UrlImage.kt:UrlImage:Spacer recomposed " +
                    "${recomposeCount.count} times. Reason for now:")
            Log.d("RecomposeLogger", "$recomposeReason\n")
        }
    }
}
