/*
 * Holds one composable lambda that draws the support icon in the theme's interactive primary tint
 * and then tracks recompositions. A remembered counter advances after each committed pass, and
 * remembered per-value trackers spot changed inputs. The reasons are logged only when something
 * changed and recompose logging is on.
 */
package forceupdate

import android.util.Log
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.res.painterResource
import recompose.ChangedValue
import recompose.isRecomposeLoggingEnabled as LogRecomposition
import recompose.RecomposeCounter
import theme.ThemedSurface
import us.calrivo.R

internal object IconContentLambda {

    /**
     * Created once with the object, so ForceUpdateIcons.iconContent and every caller share the
     * same lambda instance across recompositions.
     */
    @JvmField
    val instance: @Composable () -> Unit = {
        val painter =
            painterResource(
                R.drawable.support,
            )
        val tint = ThemedSurface.colors.interactivePrimary
        Icon(
            painter = painter,
            contentDescription = null,
            tint = tint,
        )
        // --- Auto Reflection: capture local vals (painter, contentDescription, tint, ) ---
        val values = mapOf("painter" to painter, "contentDescription" to null, "tint" to tint)
        val recomposeCounter = remember { RecomposeCounter() }
        // side-effect frame for counter
        SideEffect { recomposeCounter.counter++ }
        val reasons = StringBuilder()
        values.forEach { (key, value) ->
            val changedValue = remember { ChangedValue(value) }
            // The map always has the same three keys in the same order, so each remember call
            // inside the loop keeps its slot between passes.
            if (changedValue.hasChanged(value)) {
                val prevStr = changedValue.prevValue?.toString()
                val curStr = changedValue.currentValue?.toString()
                // A null value is reported with hash 0.
                val prevHash = changedValue.prevValue?.hashCode() ?: 0
                val curHash = changedValue.currentValue?.hashCode() ?: 0
                reasons.append("\n\t $key changed: prev=[value=$prevStr, hashcode = $prevHash], current=[value=$curStr, hashcode = $curHash]")
            }
        }
        val debugEnabled = LogRecomposition()
        if (reasons.isNotEmpty() && debugEnabled) {
            // The printed count comes from SideEffect runs, so it leaves out the pass being
            // composed now.
            Log.d(
                "RecomposeLogger", "ForceUpdateBody.kt:ForceUpdateBody:NavigationBar:Icon recomposed ${recomposeCounter.counter} times. Reason for now:",
            )
            Log.d("RecomposeLogger", "$reasons\n")
        }
        // --- End Auto Reflection ---
    }
}
