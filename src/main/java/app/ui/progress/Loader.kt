/*
 * Shows a looping Lottie loader tinted with the theme's progress color, and logs why these
 * composables recomposed. Loader keeps its own visibility flag, which starts false and is only set
 * through the setter handed to UpdateTrueWithDelay along with the requested flag and 300L, then
 * passes that flag to LottieLoader. LottieLoader loads the raw animation, builds the color
 * override, and draws the animation centred in a Box only while visible is true. Both functions
 * then run the same logging block: a remembered counter raised after each applied composition,
 * plus remembered ChangedValue holders whose reported changes go to the debug log when
 * RecomposeLogging is enabled.
 */
package app.ui.progress

import android.util.Log
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.airbnb.lottie.compose.rememberLottieDynamicProperties
import com.airbnb.lottie.compose.rememberLottieDynamicProperty
import app.animation.delay.UpdateTrueWithDelay
import recompose.ChangedValue
import recompose.RecomposeCounter
import recompose.RecomposeLogging
import app.ui.compose.rememberState
import theme.ThemedSurface
import us.calrivo.R
import us.calrivo.coreui.compose.uicomponents.progress.LoaderSize

@Composable
fun Loader(modifier: Modifier = Modifier, visible: Boolean = true) {
    // Starts false, so LottieLoader draws nothing until setVisible is called with true.
    val (visibleState, setVisible) = rememberState(false)

    UpdateTrueWithDelay(setVisible, visible, 300L)

    // Receives visibleState rather than visible, so the requested flag reaches the animation only
    // through the state set above.
    LottieLoader(modifier, visibleState)
    val keys = mapOf<String, Any>("visible" to visibleState)
    // Remembered so the count survives recomposition; SideEffect raises it once per applied
    // composition, which is the number shown in the log.
    val cache = remember { RecomposeCounter(0) }
    SideEffect { cache.count++ }
    val appender = StringBuilder()
    for (field in keys) {
        // Each remember in this loop is matched by position, so keys must keep the same entries in
        // the same order on every recomposition. Null values hash as 0 below; if previous is false
        // and current is true, the line shows hashcode = 1237 then hashcode = 1231.
        val oldValue = remember { ChangedValue(field.value) }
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
    // Logs only when at least one field reported a change and logging is on; a recomposition with
    // no changed field stays silent.
    if (appender.isNotEmpty() && loggingEnabled) {
        Log.d("RecomposeLogger", "Loader.kt:Loader:Loader recomposed ${cache.count} times. Reason for now:"); Log.d("RecomposeLogger", "$appender\n")
    }
}

@Composable
fun LottieLoader(
    modifier: Modifier = Modifier,
    visible: Boolean = true,
    size: LoaderSize = LoaderSize.SCREEN
) {
    // The delegated value is nullable until the resource has loaded, which is why the keys map
    // below is typed Any?.
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.loader))

    // Tints every layer of the animation with the theme's progress color
    val dynamicProperties = rememberLottieDynamicProperties(
        rememberLottieDynamicProperty(
            property = LottieProperty.COLOR,
            value = ThemedSurface.getComponentTheme().progressDefault.toArgb(),
            keyPath = *arrayOf("**")
        )
    )
    if (visible){
        Box(
            modifier = modifier,
        ) {
            LottieAnimation(
                composition = composition,
                modifier = Modifier.size(size.value).align(Alignment.Center),
                iterations = LottieConstants.IterateForever,
                dynamicProperties = dynamicProperties
            )
            val keys = mapOf<String, Any?>(
                "composition" to composition,
                "iterations" to LottieConstants.IterateForever, 
                "dynamicProperties" to dynamicProperties)
            // Remembered inside the visible branch, so this counter is dropped when visible turns
            // false and starts again at 0 when the animation is shown again.
            val cache = remember { RecomposeCounter(0) }
            SideEffect { cache.count++ }
            val appender = StringBuilder()
            for (field in keys) {
                val oldValue = remember { ChangedValue(field.value) }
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
            if (appender.isNotEmpty() && loggingEnabled) {
                Log.d("RecomposeLogger", "Loader.kt:Loader:Box:LottieAnimation recomposed ${cache.count} times. Reason for now:"); Log.d("RecomposeLogger", "$appender\n")
            }
        }
    }
}
