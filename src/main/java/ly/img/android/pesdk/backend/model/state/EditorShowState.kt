package ly.img.android.pesdk.backend.model.state

import app.dalbelio.FlipTransformWorldListener
import app.pool.TransformMatrix

import android.animation.Animator
import android.animation.ValueAnimator
import android.graphics.Rect

import java.lang.ref.WeakReference

import kotlin.math.max
import kotlin.math.min

import ly.img.android.pesdk.backend.decoder.ImageFileFormat
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.state.manager.ImglyState
import ly.img.android.pesdk.utils.ThreadUtils

import ui.stage.StageView

class EditorShowState : ImglyState() {

    /** Pixels from the top of the stage where the open tool panel starts to cover it (-1: it covers none). */
    @JvmField
    var O: Int = -1

    /**
     * Rect with the size of the loaded image
     */
    private var imageRect = Rect(0, 0, 1, 1)

    val cropRect = MultiRect.permanent(0f, 0f, 1f, 1f)

    @JvmField
    val imageBounds = Rect()

    /**
     * The area where the image is displayed
     */
    val displayRect = Rect()

    /**
     * The status of the transparency that is selectable to apply to the image.
     */
    var transparent: Boolean = false
        private set

    val transformSettings = lazy { getStateModel(TransformSettings::class.java) }

    val loadState = lazy { getStateModel(LoadState::class.java) }

    var pngSource = false

    /**
     * Limit for the bottom of the display rect, only used if positive
     */
    var maxBottom = -1

    /**
     * The scale factor where the image rect is fit into the display rect.
     */
    var scale = 1f

    val sourcePos = FloatArray(2)
    val destinationPos = FloatArray(2)

    private var canvasMatrix: TransformMatrix? = null

    var ready = false
    var locked = false
    var dirty = false
    var transformAnimator: ValueAnimator? = null
    val animatorListener = TransformAnimatorListener()
    var cropping = false
    var rotating = false

    /**
     * A list of flags of the renderer: the canvas mode (which gestures the stage handles), set by the active layer
     */
    @JvmField
    var flags: Int = 1.shl(0) or 1.shl(1) or 1.shl(2) or 1.shl(3)

    var observerRef = WeakReference<StageView>(null)

    /** Set once the first preview frame was drawn (EditorShowState.PREVIEW_IS_READY is sent then). */
    var previewIsReady: Boolean = false

    /** Size of the stage view that shows the editor (0 while none is attached). */
    val stageWidth: Int
        get() = observerRef.get()?.stage?.width() ?: 0

    val stageHeight: Int
        get() = observerRef.get()?.stage?.height() ?: 0

    fun onSourceLoaded(loadState: LoadState) {
        // Nothing is set up until both the image size and the view bounds are known; an empty
        // bound would make the fit scale divide by zero.
        if (loadState.imageSize.isEmpty() || imageBounds.width() <= 0 || imageBounds.height() <= 0) {
            return
        }

        pngSource = (loadState.source?.imageFormat ?: ImageFileFormat.UNSUPPORTED) == ImageFileFormat.PNG

        imageRect = Rect(0, 0, loadState.imageSize.width, loadState.imageSize.height)
        // The crop starts out covering the whole image.
        cropRect.set(getImageRect())

        dispatchEvent("EditorShowState.IMAGE_RECT", false)

        // The transformation uses view state, so it is computed on the main thread; the rect is
        // recycled once it has been used.
        ThreadUtils.runOnMainThread(object : ThreadUtils.ProgressTask() {
            override fun run() {
                val rect = createCropRect()
                updateCropTransformation(rect, layerScale)
                rect.recycle()
            }
        })
    }

    /**
     * Creates a new MultiRect filled with the current crop rect.
     */
    fun createCropRect(): MultiRect {
        return getStateModel(TransformSettings::class.java).fillCropRect(MultiRect.obtain())
    }

    /**
     * Returns a new rect with the crop rect transformed by the canvas transformation.
     */
    fun createCanvasRect(): MultiRect {
        // getCanvasTransformation hands back a matrix that the caller owns, so it is recycled in
        // finally even if the crop transform throws.
        val canvasMatrix = getCanvasTransformation()
        try {
            val settings = getStateModel(TransformSettings::class.java)
            val rect = MultiRect.obtain()
            settings.transformCropRect(canvasMatrix, rect)
            return rect
        } finally {
            canvasMatrix.recycle()
        }
    }

    /**
     * Returns the transformation of the transform settings concatenated with the canvas transformation
     *
     * @return the canvas transformation in a [TransformMatrix] instance
     */
    fun getCanvasTransformation(): TransformMatrix {
        val transformState = transformSettings
        // The canvas matrix is created once and then kept; later zoom and pan changes go through
        // transformPoints instead of recreating it.
        if (canvasMatrix == null) {
            canvasMatrix = TransformMatrix.permanent().apply {
                reset()
            }
            initCanvasTransformation(transformState.value!!)
        }
        // The result is the transform settings matrix followed by the canvas transform, so canvas
        // zoom and pan act after rotation and crop.
        return transformState.value!!.getTransformMatrix().apply {
            postConcat(canvasMatrix)
        }
    }

    /** [getCanvasTransformation] as a property, as the layers and the screen operation read it. */
    @get:JvmName("canvasTransformationProperty")
    val canvasTransformation: TransformMatrix
        get() = getCanvasTransformation()

    /** Sets the canvas transformation to [matrix], one step of the zoom-and-pan animation. */
    fun setAnimatedCanvasTransformation(matrix: TransformMatrix) {
        canvasMatrix?.set(matrix)
        dispatchEvent("EditorShowState.TRANSFORMATION", false)
    }

    /**
     * Initialize canvas transformation for zoom and translation.
     */
    fun initCanvasTransformation(transformComposition: TransformSettings) {
        val rect = transformComposition.cropRect

        updateCropTransformation(rect, layerScale)
        rect.recycle()
    }

    /**
     * Applies a transform to the tranformation stack of the renderer
     *
     * @param scale the new scale factor
     * @param startPos the new transformated start position
     * @param modifiedEndPos the new transformated end position
     */
    fun applyTransformation(scale: Float, startPos: FloatArray, modifiedEndPos: FloatArray) {
        // A direct transformation wins over a running animation; without the cancel, the
        // animator's end listener would overwrite this value.
        transformAnimator?.cancel()
        this.scale = scale
        canvasMatrix?.transformPoints(scale, startPos, modifiedEndPos)
        dispatchEvent("EditorShowState.TRANSFORMATION", false)
    }

    /**
     * Set if the image with transparency will be displayed
     *
     * @param enabled true for enabled transparent mode
     */
    fun setTransparent(enabled: Boolean) {
        if (transparent != enabled) {
            transparent = enabled
            dispatchEvent("EditorShowState.TRANSPARENCY_STATE", false)
        }
    }

    /**
     * Update the canvas transformation for the given crop rect
     */
    fun updateCropTransformation(cropRect: MultiRect, layerScale: Float, animate: Boolean = false) {

        // displayRect is rebuilt on each call from imageBounds, optionally capped at maxBottom,
        // and moved to origin 0,0.
        val maxBounds = displayRect.apply {
            set(imageBounds)
            if (maxBottom > 0) bottom = min(imageBounds.bottom, maxBottom)
            offsetTo(0, 0)
        }

        // This fits the crop, enlarged by the layer zoom, into the display. For example, a
        // 1000x500 display, a 500x500 crop and zoom 1 give min(2, 1) = 1. The 0.0001 floor keeps
        // the scale positive.
        val newScale = max(0.0001f, min(
                (maxBounds?.width() ?: 0) / (cropRect.width() * layerScale),
                (maxBounds?.height() ?: 0) / (cropRect.height() * layerScale)))

        val startPos = sourcePos.also {
            it[0] = cropRect.centerX()
            it[1] = cropRect.centerY()
        }

        val endPos = destinationPos.also {
            it[0] = maxBounds?.centerX()!!.toFloat()
            it[1] = maxBounds.centerY().toFloat()
        }

        if (animate) {
            transformAnimator?.cancel()
            // The animation runs from a copy of the current canvas matrix to a fresh matrix built
            // from the target scale and points.
            val startMatrix = TransformMatrix.obtain(canvasMatrix)

            val endMatrix = TransformMatrix.obtain().also {
                it.transformPoints(newScale, startPos, endPos)
            }


            // An existing animator is reused with new end values, so listeners are attached only
            // once.
            transformAnimator?.also {
                it.setObjectValues(startMatrix, endMatrix)
            } ?: ValueAnimator.ofObject(TransformMatrix.EVALUATOR, startMatrix, endMatrix).also {
                it.addUpdateListener(FlipTransformWorldListener(this))
                it.addListener(animatorListener)
                transformAnimator = it
            }

            // When the animation ends, the exact target is applied. The positions are copied
            // because sourcePos and destinationPos are shared buffers that later calls overwrite.
            animatorListener.also {
                it.canceled = false
                it.targetScale = newScale
                startPos.copyInto(it.startPos)
                endPos.copyInto(it.endPos)
            }

            transformAnimator?.apply {
                this.startDelay = 200L
                this.duration = 500L
                this.start()
            }
        } else {
            applyTransformation(newScale, startPos, endPos)
        }
    }

    /**
     * Updates the canvas transformation for current layer parameters
     */
    fun updateCanvasTransformation(animate: Boolean) {
        val rect = transformSettings.value!!.fillCropRect(MultiRect.obtain())

        updateCropTransformation(rect, layerScale, animate)

        rect.recycle()
    }

    /**
     * Reads the image rect
     *
     * @return the image rect
     */
    fun getImageRect(): Rect {
        // A width of 1 or less means the placeholder 1x1 rect is still in place. It is rebuilt
        // from LoadState only off the main thread.
        if (imageRect.width() <= 1 && !ThreadUtils.isMainThread()) {
            imageRect = Rect(0, 0, loadState.value!!.imageSize.width, loadState.value!!.imageSize.height)
        }
        return imageRect
    }

    /**
     * This is the zoom of the selected layer, or 1 when no layer is selected.
     */
    val layerScale: Float
        get() {
            return getState<LayerListSettings>().selectedLayer?.zoom ?: 1f
        }

    /**
     * Applies a transform to a [MultiRect]
     *
     * @param transform the transform to be applied
     * @param sourceRect the source rect to transform to
     */
    fun applyTransformToRect(transform: TransformMatrix, sourceRect: MultiRect) {
        with(getState<TransformSettings>()) {
            transformCropRect(transform, sourceRect)
        }
    }

    /**
     * Sets the rect to the display bounds, limited by maxBottom.
     */
    fun fitRectToImage(sourceRect: MultiRect) {
        sourceRect.set(this.imageBounds)
        // The bottom is capped only when maxBottom is positive, which matches the limit used in
        // updateCropTransformation.
        if (this.maxBottom > 0) sourceRect.bottomClamped = min(this.imageBounds.bottom, this.maxBottom).toFloat()
        sourceRect.offsetTo(0f, 0f)
    }

    inner class TransformAnimatorListener : Animator.AnimatorListener {

        var canceled = false
        var targetScale = 0f
        val startPos = floatArrayOf(0f, 0f)
        val endPos = floatArrayOf(0f, 0f)

        override fun onAnimationRepeat(animation: Animator) {
            // Do nothing
        }

        override fun onAnimationEnd(animation: Animator) {
            // A cancelled animation does not apply its target, so a transformation that replaced
            // it is left in place.
            if (!canceled) {
                applyTransformation(targetScale, startPos, endPos)
            }
        }

        override fun onAnimationCancel(animation: Animator) {
            canceled = true
        }

        override fun onAnimationStart(animation: Animator) {
            canceled = false
        }

    }

    /**
     * Checks how the given flags match current renderer flags
     *
     * @param flags the flags to be checked
     */
    fun hasFlags(flags: Int): Boolean {
        // The check is true only when every requested bit is set. Passing 0 always gives true.
        return (this.flags and flags) == flags
    }
}
