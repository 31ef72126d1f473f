/*
 * Image view that accepts a bitmap, drawable, resource id or ImageSource, showing the first three
 * at once while ImageSource content may be loaded in the background. Every request is wrapped in
 * an ImageContent with a per-view content id. setContent either hands it to the AppCompatImageView
 * setters or, for sources that need loading, stores it as pendingContent and starts the loader.
 * Worker results come back through applyContentFromWorker and are applied on the main thread only
 * if they still match the pending id. The view registers with the ProviderState observer while
 * attached and restarts a pending load when it first gets a size.
 */
package ly.img.android.pesdk.ui.widgets

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import context.AppContext
import ids.LoaderCounter
import ly.img.android.IMGLYProduct
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.ImageSize
import ly.img.android.pesdk.backend.model.state.ProviderState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.utils.ThreadUtils

open class ImageSourceView(context: Context, attr: AttributeSet?) : AppCompatImageView(context, attr, 0) {

    /**
     * One display request; scaled and needsLoading are fixed when the object is created, while the
     * sizes are resolved on first read.
     */
    inner class ImageContent(
        val contentId: Int = contentIdCounter++,
        val resourceId: Int = 0,
        val bitmap: Bitmap? = null,
        val drawable: Drawable? = null,
        val imageSource: ImageSource? = null
    ) {
        val scaled = scaleType != ImageView.ScaleType.CENTER
        var sizeDirty = false

        var viewSize: ImageSize = ImageSize(0, 0, 0)
            get() {
                // While the view has no size yet, the invalid placeholder is returned and a
                // main-thread task stores the size read at that later time, which may still be
                // zero if layout has not happened.
                if (field.isInvalid) {
                    val width = this@ImageSourceView.width
                    val height = this@ImageSourceView.height
                    if (width > 0 && height > 0) {
                        field = ImageSize(width, height, 0)
                    } else ThreadUtils.mainThread {
                        viewSize = ImageSize(this@ImageSourceView.width, this@ImageSourceView.height, 0)
                    }
                }
                return field
            }

        var size: ImageSize = ImageSize(0, 0, 0)
            get() {
                if (field.isInvalid) {
                    // Resolution order: the view size for any scale type other than CENTER, then
                    // bitmap, drawable, resource bounds and source size, with 1×1 when nothing is
                    // set. A drawable without intrinsic size falls back to the view size per axis.
                    field = if (scaled) {
                        viewSize
                    } else bitmap?.let {
                        val w = it.width
                        val h = it.height
                        ImageSize(w, h, 0)
                    } ?: drawable?.let {
                        val w = if (it.intrinsicWidth > 0) it.intrinsicWidth else viewSize.width
                        val h = if (it.intrinsicHeight > 0) it.intrinsicHeight else viewSize.height
                        ImageSize(w, h, 0)
                    } ?: resourceId.takeIf { it != 0 }?.let { resId ->
                        val resources = AppContext.resources()
                        // decode only the bounds of the resource image
                        val sizes = IntArray(2).also { bounds ->
                            val options = BitmapFactory.Options()
                            // Only the bounds are decoded, so no bitmap is allocated just to learn
                            // the size.
                            options.inJustDecodeBounds = true
                            BitmapFactory.decodeResource(resources, resId, options)
                            bounds[0] = options.outWidth
                            bounds[1] = options.outHeight
                        }
                        ImageSize(sizes[0], sizes[1], 0)
                    } ?: imageSource?.let {
                        it.size
                    } ?: ImageSize(1, 1, 0)
                }
                return field
            }

        /**
         * Loading is needed when the source has no resource id or is not a static image; a static
         * resource-backed source is shown directly by its id.
         */
        val needsLoading = imageSource != null && (!imageSource.hasResourceId() || !imageSource.isStaticImage)
    }

    @Volatile
    internal var pendingContent: ImageContent? = null

    @Volatile
    private var currentContent: ImageContent? = null

    /**
     * Incremented for every ImageContent, so ids are unique within this view and let
     * setContentFromWorker tell a stale result from the current one.
     */
    private var contentIdCounter = 0
    /**
     * When true, the previous image stays visible while a new source loads instead of being
     * cleared.
     */
    var lazyUpdate = false
    internal val product = IMGLYProduct.getProductOfContext(context)

    private val loader: ImageLoadTask = run {
        // Shared counter cycling through 0..7, used to make loader names differ.
        LoaderCounter.count = (LoaderCounter.count + 1) % 8
        ImageLoadTask(
            "ImageSourceView-SourceLoader-" + LoaderCounter.count + System.identityHashCode(null),
            this
        )
    }

    /**
     * Null when the context has no StateHandler; the attach and detach hooks then do nothing.
     */
    val stateHandler: StateHandler? = try {
        StateHandler.fromContext(context)
    } catch (e: StateHandler.StateHandlerNotFoundException) {
        null
    }

    companion object {
        const val EMPTY_ID = 0

        @JvmStatic
        fun applyContent(content: ImageContent, view: ImageSourceView) {
            view.setContent(content)
        }

        @JvmStatic
        fun applyContentFromWorker(content: ImageContent, view: ImageSourceView) {
            view.setContentFromWorker(content)
        }
    }

    private fun setContent(content: ImageContent) {
        content.apply {
            // Direct content kinds clear pendingContent first, so a load still running for an
            // older source is ignored when it finishes.
            if (bitmap != null) {
                pendingContent = null
                super.setImageBitmap(bitmap)
            } else if (resourceId != 0) {
                pendingContent = null
                super.setImageResource(resourceId)
            } else if (drawable != null) {
                pendingContent = null
                super.setImageDrawable(drawable)
            } else if (imageSource == null) {
                pendingContent = null
                super.setImageDrawable(null)
            } else if (imageSource != currentContent?.imageSource) {
                when {
                    needsLoading -> {
                        pendingContent = this
                        if (!lazyUpdate) {
                            super.setImageDrawable(null)
                        }
                        loader.invoke()
                    }

                    else -> {
                        pendingContent = null
                        super.setImageResource(imageSource.resourceId)
                    }
                }
            }
        }
        content.sizeDirty = false
        currentContent = content
    }

    private fun setContentFromWorker(result: ImageContent) {
        ThreadUtils.mainThread {
            // A result is applied only if it belongs to the latest pending request and has a valid
            // size; if a different request is pending, the loader is started again for it.
            if (pendingContent?.contentId == result.contentId && !result.size.isInvalid) {
                setContent(result)
            } else if (pendingContent != null) loader.invoke()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        stateHandler?.call(ProviderState::class)?.let {
            it.observer.attach(this)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stateHandler?.call(ProviderState::class)?.let {
            it.observer.detach(this, false)
        }
    }

    final override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Restarts loading only on the first change from no size to a positive size while content
        // is pending, since sizes that depend on the view could not be resolved before.
        if ((oldw > 0 || oldh > 0) || w <= 0 || h <= 0 || pendingContent == null) {
            return
        }

        pendingContent?.sizeDirty = false
        loader.invoke()
    }

    /**
     * The standard setters go through ImageContent, so they clear any pending load and a late
     * ImageSource result cannot replace them.
     */
    override fun setImageBitmap(bitmap: Bitmap?) {
        val content = ImageContent(bitmap = bitmap)
        setContent(content)
    }

    override fun setImageDrawable(drawable: Drawable?) {
        val content = ImageContent(drawable = drawable)
        setContent(content)
    }

    override fun setImageResource(resourceId: Int) {
        val content = ImageContent(resourceId = resourceId)
        setContent(content)
    }

    fun setImageSource(imageSource: ImageSource?) {
        // The source gets this view's context before it is wrapped for loading.
        imageSource?.context = this.context
        val content = ImageContent(imageSource = imageSource)
        setContent(content)
    }
}
