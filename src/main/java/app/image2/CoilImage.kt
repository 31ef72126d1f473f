/*
 * Shows an image loaded by Coil from imageUrl, passes the loaded data back through onUrlChange on
 * success, and then logs which arguments of the image call changed since the previous composition.
 * A remembered counter, raised in SideEffect, and one remembered ChangedValue per argument feed a
 * Logcat message that is written only when some argument changed and RecomposeLogging is enabled.
 */
package app.image2

import android.util.Log
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import coil.compose.SubcomposeAsyncImage
import coil.request.ImageRequest
import recompose.ChangedValue
import recompose.RecomposeCounter
import recompose.RecomposeLogging

/**
 * onUrlChange receives successRequest.data.toString(); because data is set to imageUrl, a request
 * for "a.jpg" reports "a.jpg" once it loads.
 */
@Composable
fun CoilImage(
    modifier: Modifier,
    imageUrl: String,
    contentScale: ContentScale = ContentScale.Crop,
    onUrlChange: (payload: String) -> Unit = {}
) {
    // Get the Compose Context
    val context = LocalContext.current
    // Create the image request
    val request = ImageRequest.Builder(context)
        .data(imageUrl)
        .listener(
            onSuccess = { successRequest, _ -> onUrlChange(successRequest.data.toString()) }
        )
        .build()
    SubcomposeAsyncImage(
        model = request,
        contentDescription = null,
        modifier = modifier,
        contentScale = contentScale
    )

    // Arguments of the call above, compared between recompositions
    val recomposeChangedVals = mapOf<String, Any?>(
        "model" to request,
        "contentDescription" to null,
        "contentScale" to contentScale
    )
    // remember keeps one counter across recompositions, and SideEffect raises it after each
    // committed composition, so the count logged during a pass covers only the passes before it.
    val recomposeCount = remember {
        RecomposeCounter(0)
    }
    SideEffect {
        recomposeCount.count++
    }

    val recomposeReason = StringBuilder()
    // The remember calls in this loop are matched by call order, so the map must keep the same
    // entries in the same order on every pass; mapOf keeps insertion order.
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
    // The infix and does not short-circuit, so isEnabled() is called even when nothing changed.
    val logChangedValues = recomposeReason.isNotEmpty() and RecomposeLogging.isEnabled()
    if (logChangedValues) {
        Log.d("RecomposeLogger", "CoilImage.kt:CoilImage:SubcomposeAsyncImage recomposed " +
                "${recomposeCount.count} times. Reason for now:")
        Log.d("RecomposeLogger", "$recomposeReason\n")
    }
}
