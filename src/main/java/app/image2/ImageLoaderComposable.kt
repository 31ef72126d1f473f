/*
 * Renders an image through Landscapist's GlideImage and, on every recomposition, logs which of the
 * inputs passed to GlideImage changed since the previous composition. The plain placeholder,
 * loading and failure slots are adapted to the state-receiving lambdas GlideImage expects. Option
 * objects and adapter lambdas are rebuilt on each call. A remembered ChangedValue per input tracks
 * prior values, and a remembered RecomposeCounter tracks how many compositions have been applied.
 */
package app.image2

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.skydoves.landscapist.ImageOptions
import com.skydoves.landscapist.glide.GlideImage
import com.skydoves.landscapist.glide.GlideImageState
import android.util.Log
import recompose.ChangedValue
import recompose.RecomposeCounter
import recompose.RecomposeLogging

@Composable
public fun UrlImage(
    imageModelProvider: () -> Any,
    modifier: Modifier,
    useDiskCacheStrategy: Boolean = false,
    placeholder: @Composable () -> Unit = SpacerSingletons.spacerLambda,
    loading: @Composable () -> Unit = placeholder,
    failure: @Composable () -> Unit = placeholder,
    contentScale: ContentScale = ContentScale.Crop,
    alpha: Float = 1f,
    success: (@Composable BoxScope.(GlideImageState.Success, Painter) -> Unit)? = null,
) {
    // Built anew on every composition, so the logger below can report a new instance here even
    // when contentScale and alpha are unchanged.
    val imageOptions =
        ImageOptions(
            alignment = Alignment.Center,
            contentScale = contentScale,
            alpha = alpha,
            colorFilter = null,
        )
    // Selects DiskCacheStrategy.ALL when useDiskCacheStrategy is true and RESOURCE otherwise; the
    // lambda is recreated each composition.
    val requestOptions: @Composable () -> RequestOptions = {
        RequestOptions().diskCacheStrategy(if (useDiskCacheStrategy) DiskCacheStrategy.ALL else DiskCacheStrategy.RESOURCE)
    }
    // Adapts the no-argument slot to GlideImage's BoxScope signature and ignores the Loading state
    // it receives; failureContent below does the same for Failure.
    val loadingContent: @Composable BoxScope.(GlideImageState.Loading) -> Unit = { loading() }
    val failureContent: @Composable BoxScope.(GlideImageState.Failure) -> Unit = { failure() }
    GlideImage(
        imageModel = imageModelProvider,
        modifier = modifier,
        requestOptions = requestOptions,
        imageOptions = imageOptions,
        loading = loadingContent,
        success = success,
        failure = failureContent,
    )
    // mapOf keeps insertion order, so inputs are checked and logged in this fixed order on every
    // call.
    val inputs = mapOf(
        "imageModel" to imageModelProvider,
        "requestOptions" to requestOptions,
        "imageOptions" to imageOptions,
        "loading" to loadingContent,
        "success" to success,
        "failure" to failureContent
    )
    // remember keeps one counter across recompositions of this call site.
    val state = remember {
        RecomposeCounter()
    }
    SideEffect {
        // SideEffect runs after a composition is applied, so the log below, which runs during
        // composition, prints the count from before the current pass.
        state.count++
    }
    // Stays empty when no input reports a change, which suppresses the log.
    val logBuilder = StringBuilder()
    // remember inside the loop relies on position, so each input keeps its own holder only while
    // the map's size and order stay the same between calls.
    inputs.forEach { (name, current) ->
        val prevHolder = remember { ChangedValue(current) }
        /** Check if the value of the current composable has changed */
        if (prevHolder.update(current)) {
            // Read after update(current), which is the call the code relies on to move the old
            // value into previous.
            val previous = prevHolder.previous
            logBuilder.run {
                append("\n\t ")
                append(name)
                append(" changed: prev=[value=${previous}, hashcode = ${previous.hashCode()}], current=[value=${prevHolder.current}, hashcode = ${prevHolder.current.hashCode()}]")
            }
        }
    }
    /** check if you need to log this recompose */
    val shouldLog = RecomposeLogging.isEnabled()
    // if there are changes and the log flag is set
    if (logBuilder.isNotEmpty() && shouldLog) {
        /**Log the recompose count including the reason */
        Log.d("RecomposeLogger", "UrlImage.kt:UrlImage:GlideImage recomposed ${state.count} times. Reason for now:${logBuilder}\n")
    }
}
