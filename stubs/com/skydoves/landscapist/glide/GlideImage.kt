// Stand-in for landscapist-glide's GlideImage (not served here): loads the model with Glide
// (served) and shows the loading, success or failure content for the load's current stage.
package com.skydoves.landscapist.glide

import android.graphics.drawable.Drawable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.skydoves.landscapist.DrawablePainter
import com.skydoves.landscapist.ImageOptions

@Composable
fun GlideImage(
    imageModel: () -> Any?,
    modifier: Modifier = Modifier,
    requestOptions: @Composable () -> RequestOptions = { RequestOptions() },
    imageOptions: ImageOptions = ImageOptions(),
    loading: (@Composable BoxScope.(GlideImageState.Loading) -> Unit)? = null,
    success: (@Composable BoxScope.(GlideImageState.Success, Painter) -> Unit)? = null,
    failure: (@Composable BoxScope.(GlideImageState.Failure) -> Unit)? = null,
) {
    val context = LocalContext.current
    val model = imageModel()
    val options = requestOptions()
    var state by remember(model) { mutableStateOf<GlideImageState>(GlideImageState.Loading) }

    DisposableEffect(model, options) {
        val target = object : CustomTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                state = GlideImageState.Success(resource)
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                // The failure carries a new GlideException that only names the model, without the
                // causes Glide gathered; landscapist hands on the exception that its request
                // listener receives.
                state = GlideImageState.Failure(GlideException("Failed to load $model"))
            }

            override fun onLoadCleared(placeholder: Drawable?) = Unit
        }
        Glide.with(context.applicationContext).load(model).apply(options).into(target)
        onDispose { Glide.with(context.applicationContext).clear(target) }
    }

    Box(modifier) {
        when (val current = state) {
            is GlideImageState.Loading -> loading?.invoke(this, current)
            is GlideImageState.Failure -> failure?.invoke(this, current)
            is GlideImageState.Success -> {
                val painter = remember(current) { DrawablePainter(current.drawable.mutate()) }
                if (success != null) {
                    success(current, painter)
                } else {
                    Image(
                        painter = painter,
                        contentDescription = null,
                        alignment = imageOptions.alignment,
                        contentScale = imageOptions.contentScale,
                        alpha = imageOptions.alpha,
                        colorFilter = imageOptions.colorFilter,
                    )
                }
            }
        }
    }
}
