/*
 * Draws the upstream image onto the current GL surface through the editor's canvas transformation.
 * It can also overlay a branding image and, when the color pipette is active, feeds a small block
 * of pixels around the pipette into ColorPipetteState. doOperation finds the visible part of the
 * image in image coordinates, requests the source texture for that area with a down-scale factor,
 * and draws it with a shared shape program. While the show state is dirty, it keeps drawing a
 * frozen copy of the previous result and skips reshaping and pipette updates. renderToBuffer wraps
 * doOperation in a recording of a reusable framebuffer texture.
 */
package ly.img.android.pesdk.backend.operator.rox

import android.graphics.Bitmap
import android.graphics.Color
import android.opengl.GLES20
import ly.img.android.pesdk.utils.AppContext
import ly.img.android.opengl.canvas.GlRect
import canvas.GlRenderThread
import ly.img.android.opengl.programs.GlProgramShapeDraw
import ly.img.android.opengl.textures.GlFrameBufferTexture
import ly.img.android.opengl.textures.GlImageTexture
import ly.img.android.opengl.textures.GlTexture
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.state.ColorPipetteState
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.utils.MathUtils
import gl.PixelBuffer
import app.pool.ResourceHolder
import app.pool.TransformMatrix
import render.RenderRequest
import render.Requested

/**
 * This operation renders into the current surface. It translates the result of its upstream
 * RoxOperations with the canvas transformation of the editor.
 */
class RoxScreenOperation: RoxGlOperation() {
    /**
     * Both states come from the state handler; showState supplies imageBounds,
     * canvasTransformation, the dirty flag and the branding configuration read each frame.
     */
    private val showState: EditorShowState by stateHandlerResolve()
    private val colorPipetteState: ColorPipetteState by stateHandlerResolve()

    init {
        // Turns caching off for this operation; doOperation draws straight to the surface and
        // returns null.
        canCache = false
    }

    /**
     * Will hold the shape that render the image on the surface.
     */
    private val screenShape: GlRect by SetupInit { GlRect() }
    /**
     * Target of renderToBuffer, reused by every call.
     */
    private val offscreenTexture: GlFrameBufferTexture by SetupInit { GlFrameBufferTexture() }
    private val shapeDrawProgram: GlProgramShapeDraw by SetupInit { GlProgramShapeDraw() }
    /**
     * Created lazily; its width and height set both the branding shape's source bounds and its
     * on-screen size.
     */
    private val brandingTexture: GlImageTexture by lazy { GlImageTexture() }
    private val brandingShape: GlRect by lazy {
        GlRect().apply {

            // Source bounds cover the whole branding texture in pixels before the vertical flip
            // below.
            val srcBounds = MultiRect.obtain(
                    0f, 0f,
                    brandingTexture.width.toFloat(), brandingTexture.height.toFloat())
            // Flip the bounds vertically
            srcBounds.set(srcBounds.left, srcBounds.bottom, srcBounds.right, srcBounds.top)

            GlRect.setShapeWithDefaults(this, srcBounds, brandingTexture.width, brandingTexture.height, 0.0f, 50)
            // srcBounds is recycled once the shape is set, so it must not be used after this
            // point.
            srcBounds.recycle()
        }
    }

    /**
     * Texture last returned by requestSourceAsTexture; it is the source copied into lastUpdateCopy
     * when the show state turns dirty.
     */
    private var lastResult: GlTexture? = null
    /**
     * Non-null only from the first dirty frame that had a previous result until the next frame
     * where dirty is false, which releases and clears it.
     */
    private var lastUpdateCopy: GlFrameBufferTexture? = null

    /**
     * Both buffers are squares of side COLOR_PICKER_PREVIEW_SIZE; at density 2 the padding is 14,
     * the side 29 and the buffer 841 ints.
     */
    private val argbBuffer = IntArray(COLOR_PICKER_PREVIEW_SIZE * COLOR_PICKER_PREVIEW_SIZE)
    private val rawBitmap = PixelBuffer(COLOR_PICKER_PREVIEW_SIZE, COLOR_PICKER_PREVIEW_SIZE)

    /**
     * Does nothing unless the pipette is the active layer; otherwise reads a square centred on the
     * pipette, publishes it as a bitmap plus a center color, then blends or resets the smooth
     * color.
     */
    private fun updateMagnifierIfNeeded(texture: GlTexture) {
        if (colorPipetteState.isActiveLayer()) {
            // True only if initialized2 was true, and the flag is cleared in the same atomic step,
            // so a single frame sees it.
            val isNeedInit = colorPipetteState.initialized2.compareAndSet(true, false)

            val imageTexture = if (texture is GlFrameBufferTexture) {
                texture
            } else {
                // Other texture kinds are copied into a temporary framebuffer texture so that
                // readPixels can be called on it.
                GlFrameBufferTexture(1, 1)
                        .apply {
                            setBehave(GLES20.GL_LINEAR)
                            GlFrameBufferTexture.copyTexture(this, texture)
                        }
            }

            // Scales map pipette positions from image-bounds units to texture pixels; a 1000 px
            // wide texture of a 4000 px wide image gives scaleX 0.25.
            val scaleX = imageTexture.width.toFloat() / showState.imageBounds.width()
            val scaleY = imageTexture.height.toFloat() / showState.imageBounds.height()

            // The origin is moved back by the padding so the pipette pixel lands in the center; Y
            // is mirrored, so with height 500 and positionY 0 the row is 499 minus the padding.
            imageTexture.readPixels(
                    rawBitmap,
                    MathUtils.round(colorPipetteState.positionX * scaleX) - COLOR_PICKER_COLOR_PADDING,
                    MathUtils.round(imageTexture.height - 1f - colorPipetteState.positionY * scaleY) - COLOR_PICKER_COLOR_PADDING,
                    COLOR_PICKER_PREVIEW_SIZE, COLOR_PICKER_PREVIEW_SIZE)

            // Only the temporary copy is released; the passed texture stays with its owner.
            if (imageTexture !== texture) {
                imageTexture.releaseGlContext()
            }

            // argbBuffer filled here is the only source for both the preview bitmap and
            // currentColor below.
            rawBitmap.copyFlipped(argbBuffer, true, true)

            // Write the preview pixels into the back buffer bitmap and swap it with the shown one
            val pipetteState = colorPipetteState
            val buffer = argbBuffer
            val bitmapLock = pipetteState.colorLock
            // Locks are always taken in the order bitmapLock, then swapLock, and released in
            // reverse. The inner lock guards only the swap, so readers of sampleBitmap wait just
            // for two assignments.
            bitmapLock.lock()
            val spareBitmap = pipetteState.sourceBitmap
            // The spare bitmap is reused as the back buffer only when it already has the preview
            // size; otherwise a new ARGB_8888 bitmap is created.
            val bitmap = if (spareBitmap == null || spareBitmap.width != COLOR_PICKER_PREVIEW_SIZE || spareBitmap.height != COLOR_PICKER_PREVIEW_SIZE) {
                Bitmap.createBitmap(COLOR_PICKER_PREVIEW_SIZE, COLOR_PICKER_PREVIEW_SIZE, Bitmap.Config.ARGB_8888)
            } else {
                spareBitmap
            }
            // The side is odd, so index (size - 1) / 2 is the center pixel; for side 29, (841 - 1)
            // / 2 = 420, which is row 14, column 14.
            pipetteState.currentColor = buffer[(buffer.size - 1) / 2]
            bitmap.setPixels(buffer, 0, COLOR_PICKER_PREVIEW_SIZE, 0, 0, COLOR_PICKER_PREVIEW_SIZE, COLOR_PICKER_PREVIEW_SIZE)
            val swapLock = pipetteState.positionLock
            swapLock.lock()
            // After the swap, the bitmap that was shown becomes the back buffer for the next
            // frame.
            pipetteState.sourceBitmap = pipetteState.sampleBitmap
            pipetteState.sampleBitmap = bitmap
            swapLock.unlock()
            bitmapLock.unlock()

            if (isNeedInit) {
                val state = colorPipetteState
                // Alpha is forced to 255, so the picked color is always opaque.
                val color = state.currentColor or 0xff000000.toInt()
                val alpha = Color.alpha(state.smoothPipetteColor)
                val newAlpha = Color.alpha(color)
                val red = Color.red(state.smoothPipetteColor)
                val newRed = Color.red(color)
                val green = Color.green(state.smoothPipetteColor)
                val newGreen = Color.green(color)
                val blue = Color.blue(state.smoothPipetteColor)
                val newBlue = Color.blue(color)
                // Blend a tenth of the new color into the smooth color
                val newFactor = 1.0f / 10
                val oldFactor = 1.0f - newFactor
                // Old red 200 and new red 100 give 100 * 0.1 + 200 * 0.9 = 190; the extra 0.001 on
                // alpha makes a blend just under a half round up.
                state.smoothPipetteColor = Color.argb(
                        Math.round(newAlpha * newFactor + alpha * oldFactor + 0.001f),
                        Math.round(newRed * newFactor + red * oldFactor),
                        Math.round(newGreen * newFactor + green * oldFactor),
                        Math.round(newBlue * newFactor + blue * oldFactor))
                // COLOR is dispatched only when the opaque sampled color differs from the stored
                // picked color.
                if (state.pickedColor != color) {
                    state.pickedColor = color
                    state.dispatchEvent("ColorPipetteState.COLOR", false)
                }
                // SMOOTH_COLOR keeps firing on each such frame until the blended color equals the
                // target.
                if (color != state.smoothPipetteColor) {
                    state.dispatchEvent("ColorPipetteState.SMOOTH_COLOR", false)
                }
                val smoothUpdateTask = state.timeoutTimer
                // The timeout fires about 166 ms after the last frame and takes the color under the
                // pipette as the picked color.
                smoothUpdateTask.timeOutTime = System.currentTimeMillis() + 166
                smoothUpdateTask.startThread()
            } else {
                val state = colorPipetteState
                // Without the init flag, the smooth color snaps to pickedColor and SMOOTH_COLOR is
                // dispatched on every such frame.
                state.smoothPipetteColor = state.pickedColor
                state.dispatchEvent("ColorPipetteState.SMOOTH_COLOR", false)
            }
        }
    }

    /**
     * Adds nothing to the base behaviour.
     */
    override fun flagAsDirty() {
        super.flagAsDirty()
    }

    /**
     * Renders the image into the offscreen texture and returns it.
     */
    fun renderToBuffer(): GlFrameBufferTexture {
        val buffer = offscreenTexture
        try {
            // Recording starts before doOperation, so its draws land in offscreenTexture;
            // stopRecord sits in finally so recording ends even when rendering throws, and the
            // buffer is returned either way.
            buffer.startRecord(0, true)

            RenderRequest.obtain().apply {
                this.essential = true
                doOperation(this)
                // Recycled only after doOperation returns normally; an exception skips this call.
                this.recycle()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            buffer.stopRecord()
        }
        return buffer
    }

    override fun doOperation(requested: Requested): GlFrameBufferTexture? {
        // Every object obtained for this frame is chained onto pool.owner, and the whole pool is
        // recycled with recycle2 at the end, so none of them may be kept past this call.
        val pool = ResourceHolder.POOL.acquire()
        val stateTransformation = showState.canvasTransformation
        val canvasTransformation = TransformMatrix.obtain()
        canvasTransformation.set(stateTransformation)
        pool.owner.setNext(canvasTransformation)
        pool.owner = canvasTransformation

        val imageBounds = MultiRect.obtainInto(pool)
        // A rectangle of the image-bounds size is mapped through the inverse transformation, then
        // rounded outward, for example left 10.3 to 10 and right 99.2 to 100.
        imageBounds.set(0f, 0f, showState.imageBounds.width().toFloat(), showState.imageBounds.height().toFloat())
        val invertMatrix = TransformMatrix.obtainIn(pool)
        canvasTransformation.invert(invertMatrix)
        invertMatrix.mapRect(imageBounds)
        imageBounds.set(kotlin.math.floor(imageBounds.left), kotlin.math.floor(imageBounds.top), kotlin.math.ceil(imageBounds.right), kotlin.math.ceil(imageBounds.bottom))

        val previousState = lastResult
        // Keep a copy of the last result while the show state is dirty
        if (showState.dirty && previousState != null && lastUpdateCopy == null) {
            val copy = GlFrameBufferTexture(1, 1)
            copy.setBehave(GLES20.GL_LINEAR)

            GlFrameBufferTexture.copyTexture(copy, previousState)
            lastUpdateCopy = copy

        } else if (!showState.dirty) {
            lastUpdateCopy?.releaseGlContext()
            lastUpdateCopy = null
        }

        val request = RenderRequest.obtainFrom(requested).apply {
            essential = true
            previewImageCropBounds = imageBounds
            // mapRadius(1) is the canvas scale; at zoom 0.25 the factor is 4, and at zoom 2 it is
            // 0.5, which is clamped to 1.
            previewRenderDownFactor = Math.max(1f / canvasTransformation.mapRadius(1f), 1f)
        }
        val sourceTexture = requestSourceAsTexture(request)
        request.recycle()
        lastResult = sourceTexture

        // While a copy of the last result exists, it is shown instead of the new result
        val readTexture = lastUpdateCopy ?: sourceTexture
        // While dirty, the shape keeps its previous geometry and the pipette is not updated.
        if (!showState.dirty) {
            updateMagnifierIfNeeded(readTexture)
            screenShape.also {
                // Throws if the current render thread has no viewport.
                val viewportWidth = (GlRenderThread.currentThread?.viewport ?: throw IllegalStateException("No current Viewport")).width()
                val viewportHeight = (GlRenderThread.currentThread?.viewport ?: throw IllegalStateException("No current Viewport")).height()
                it.setShape(imageBounds, canvasTransformation, viewportWidth, viewportHeight)
            }
        }
        screenShape.also {
            val program = shapeDrawProgram
            it.enable(program)
            program.setImage(lastUpdateCopy ?: readTexture)
            it.draw()
            it.disable()
        }

        // The branding is drawn at a third of its texture size times uiDensity, offset by 12
        // density units; a 300x90 texture at density 2 becomes 200x60 at 24,24.
        if (showState.brandingConfig().hasBranding()) {
            MultiRect.obtain(
                    0f, 0f,
                    uiDensity * (brandingTexture.width / 3f), uiDensity * (brandingTexture.height / 3f)).apply {
                offset(uiDensity * 12f, uiDensity * 12f)
                // The rectangle joins the frame's pool chain, so recycle2 frees it with the rest.
                pool.owner.setNext(this)
                pool.owner = this
                val viewport = GlRenderThread.currentThread?.viewport ?: throw IllegalStateException("No current Viewport")
                this@RoxScreenOperation.brandingShape.setShape(this, null,
                        viewport.width(), viewport.height())
            }

            brandingShape.also {
                val program = shapeDrawProgram
                it.enable(program)
                program.setImage(brandingTexture)
                it.draw()
                it.disable()
            }
        }

        pool.recycle2()
        // Output goes to the current surface, so no texture is returned.
        return null
    }

    override var estimatedMemoryConsumptionFactor = 0f

    companion object {
        private const val BRANDING_LOGO_DATA =
        "iVBORw0KGgoAAAANSUhEUgAAARQAAABcCAMAAACY0rr+AAAAdVBMVEV9e3t+fHxvbW1LSko5NzcpKSkdHBwYFxcSEREjIyMxMTFCQEBWVFRLSUlhYGBWVFQJBwcAAAAEBAQeHBwrKSkNDAw5OTkHBwccHBwXFxcJCQk4Nzc4ODhCQkIqKSkyMDAkIyNBQEApKSkSEhIwMDANDQ1+fHxtWEw1AAAAJ3RSTlOAgIifr7/Q19/Ht6eXoJCY7//3z7/nr+/P1++wsKfAuMeowN+4539V4UI8AAAEaUlEQVR4Ae3bh5LzKBAE4DkcFtk/SMjhtNoc3/8NL23AqMVgFzWX/ulKGy341ONsgmh+IY2iKIqiKIqiKIqiKIqiKIqiKIqi/JxRFEVRFEVRFEVRFLNYrtbrK7teN5vtj/8EijuNp494N0lLmHP+hhZNF9LYzQUwP3IHMHjw7G/9xSjhNCv6yCpM0hNkGSbZYUf2fZjL4Uhn5tfcAUzHLXCAXUmgBEfTXCMKkuQyHitR6Cak2VKMD38PSgMtCAWURRe4jL4OhSYXbylmE5LcSqGMNMldAeU+lLKpQoGquJzXSFIoMD8Dj7IL5eyrUOiQq8oSiyKDAoPZIwqY1KrwKC6k8fQZi0URQhlxehCFnx3MtgaF7Pxpa7EoMigwPwOH8hDOTG9qUBxeGC5tJCkUnJ+OQfHh7DxWoGSq4qEogigHPEkZlAMUYr1svW+fhg6rUoECVSG8PR5JFCV4nJ5ZlOV0489x5zdTlk0FClRlix2+lUOB+ekYlI67l+bxPlcFisMLW0JRRFEsLmYOxaEJV/kKFKyKm/7kVg4F5mfIoeDvfGEfvgYFq9JCUaRQYH46BqX40NknqWoKEg9QFGEUi+cH1+ywCHzqUPxkDVAUIZR4h97QR5r4K1hzE07zQnIoMK2QWzmUuM3NdHquYM1wRSeN4kM2I8mhrOxkfuKV2SuuOdlGaMVRqGGKIojynM5PXMbLEtcckhh5FNMzRZFDcZP5efv+FlE8cy+ky8RWodAzUxQ5lLg0m+675VDwZDGzX4OSqcpIsihNMg6v8bD/OApTlVthlHR+3uIii+MjjMJUZSRhFOrj/Jxs+6mIEowsClOVW3GUIe7yBIIABV75aEVRmKqMJI4SN3+M985eAAWf0N6IojBVuZVHMXF+fDwuoOA9WiuJwlRlJHmUuNU+PtvnEQXvYBpBFKYqq78D5XV+K4hCd/lnpt1H0i49O9fWoDDPbEmjmADZzaOY0ivzvoMq1aNYLIo8CllAcfMoZAsnbcg/t2A2V9auPINSURQBlGd8xwqi4AJxhff5W4n918iZS1EGLIo8Cm41XOdQqGPei2Ie8XlffP35YGZRDquYNplIPA3yKHF5MbdZlBu8Tv54R5ffNv15rz/vJiiY4xlFkUdp4BTnUMiGs+MzZ9uVUcpFkUdx8CJqFsX3gQ8cD270mzJKuSjyKNTjqhEFN8hlpBgL5jxKqSjyKHg+HIdCz+eZ+CzKWEbhiyKPggA9sShxoUz6Ft9seXlTuKLIoxi4QWZQoCu8CfzDrozCF0UeBQt+y6OUVQovvLsyCl8UeRS8+vQsCjzGwTSGe/3mhcooWBRchDyKgZFHlCQ3WZYXRxDT4ekuo/iQxv9tKDA/DY/Cs/QfJBA/fJF5KqMwRalH8acx9BEz90Myxb/DtK8vfTLz66WhXNzwNo5rl1nd7Erxx/Uof0tat1z9meVTa/RDUKUoiqIoiqIoiqIoikZRFEVRFEVRFEVRFEVRFEVRFEVRFIUU4zPvvwMhNKPiPKnqaAAAAABJRU5ErkJggg=="

        /**
         * Padding is seven density units rounded to pixels; the preview side 2p + 1 is always odd,
         * so it has a center pixel.
         */
        private val COLOR_PICKER_COLOR_PADDING = MathUtils.round(AppContext.getAppResources().displayMetrics.density * 7)
        private val COLOR_PICKER_PREVIEW_SIZE = 2 * COLOR_PICKER_COLOR_PADDING + 1
    }
}
