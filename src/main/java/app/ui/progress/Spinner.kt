/*
 * Draws a circular Material 3 progress indicator sized by a SpinnerSize and colored with the
 * theme's progress color. After drawing, it tracks the color and stroke width in remembered
 * ChangedValue holders and counts applied compositions with a SideEffect. It writes any changed
 * fields, with their values and hashes, to the debug log when RecomposeLogging is enabled.
 */
package app.ui.progress

import android.util.Log
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import recompose.ChangedValue
import recompose.RecomposeCounter
import recompose.RecomposeLogging
import theme.ThemedSurface
import us.calrivo.coreui.compose.uicomponents.progress.SpinnerSize

@Composable
fun CircularSpinner(
    modifier: Modifier = Modifier,
    size: SpinnerSize
) {
    CircularProgressIndicator(
        modifier = modifier.size(size.value),
        color = ThemedSurface.getComponentTheme().progressDefault,
        strokeWidth = size.strokeWidth
    )
    // Must keep the same two entries in this order, since the remember inside the loop below is
    // matched by position on each recomposition.
    val keys = mapOf<String, Any>(
        "color" to ThemedSurface.getComponentTheme().progressDefault, 
        "strokeWidth" to size.strokeWidth)
    val cache = remember { RecomposeCounter(0) }
    SideEffect { cache.count++ }
        val appender = StringBuilder()
        for (field in keys) {
            val oldValue = remember { ChangedValue(field.value) }
            // Fields whose update returns false add nothing; the rest add one line with previous
            // and current values, a null value hashing as 0.
            if (!oldValue.update(field.value)) continue
            val oc = oldValue.previous
            val nc = oldValue.current
            val oh = oc?.hashCode() ?: 0
            val nh = nc?.hashCode() ?: 0
            StringBuilder("\n\t ").append(field.key).append(" changed: prev=[value=").append(oc)
                .append(", hashcode = ").append(oh).append("], current=[value=").append(nc)
                .append(", hashcode = ").append(nh).append("]")
                .let { appender.append(it) }
        }

        val loggingEnabled = RecomposeLogging.isEnabled()
        // Silent unless a field changed and logging is on; the message reports the running count
        // kept in cache.
        if (appender.isNotEmpty() && loggingEnabled) {
            Log.d("RecomposeLogger", "Spinner.kt:Spinner:CircularProgressIndicator recomposed ${cache.count} times. Reason for now:"); Log.d("RecomposeLogger", "$appender\n")
        }
}
