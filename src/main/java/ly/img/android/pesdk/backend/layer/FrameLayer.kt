/*
 * Draws a frame asset as an OpenGL texture over the crop rect, fills the screen outside the canvas
 * rect with black (or a dimmer tint while dragging), and turns touch gestures into moves, scaling
 * and rotation of the crop rect. For the preview, loadFrame builds the frame texture on a named
 * background task sized to the on-screen canvas rect. For export, onDrawLayer rebuilds it for each
 * request at that request's region size. frameAsset is shared between the loader thread and the GL
 * draw and tells onDrawLayer whether anything is drawn.
 */
package ly.img.android.pesdk.backend.layer

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.RectF
import android.opengl.GLES20
import frame.FrameDrawUtils
import kotlin.math.min
import kotlin.math.roundToInt
import ly.img.android.opengl.canvas.GlRect
import ly.img.android.opengl.textures.GlImageTexture
import ly.img.android.opengl.textures.GlTexture
import ly.img.android.pesdk.backend.layer.base.GlLayer
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.config.FrameAsset
import ly.img.android.pesdk.backend.model.state.FrameSettings
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.programs.GlProgramFrameOpacity
import ly.img.android.pesdk.utils.emptyBitmap
import ly.img.android.pesdk.utils.ColorMatrixHelper.generateOpacityMatrix
import ly.img.android.pesdk.utils.ThreadUtils
import ly.img.android.pesdk.utils.TouchTracker
import app.pool.ResourceHolder
import render.Requested

/**
 * Draws the selected frame asset over the image and fills the area outside the canvas rect.
 * Dragging on this layer moves, scales and rotates the crop rect.
 */
class FrameLayer(stateHandler: StateHandler, private val settings: FrameSettings) :
    GlLayer(stateHandler) {
    /**
     * Reused by drawCanvasHole for each fill, so the UI draw allocates no Paint.
     */
    private val paint = Paint()
    private val transformSettings by lazy { this.stateHandler.getStateModel(TransformSettings::class.java) }
    private val frameRect by SetupDelegate(::GlRect)
    private val frameTexture by SetupDelegate(GlImageTexture.Companion::LINEAR)
    private val frameDrawProgram by SetupDelegate(::GlProgramFrameOpacity)

    /**
     * Gesture start values; each drag step recomputes from these rather than adding to the last
     * step, so rounding does not build up over a long drag.
     */
    private var startCenterX = 0f
    private var startCenterY = 0f
    private var startRotation = 0f
    /**
     * Kept for the whole life of the layer and overwritten at the start of each gesture.
     */
    private val startRect = MultiRect.obtainPermanent()

    /**
     * Equality depends only on the class, so any two FrameLayer instances are equal and hash
     * alike.
     */
    override fun equals(other: Any?): Boolean {
        return other != null && javaClass == other.javaClass
    }

    override fun hashCode(): Int {
        return javaClass.hashCode()
    }

    private val imageRect = RectF()

    /**
     * True from the first touch of a gesture until action up; it selects the dim fill in onDrawUI.
     */
    private var dragging = false

    override fun isRelativeToCrop() = true

    override fun onActivated() {
        super.onActivated()
        showState.updateCanvasTransformation(true)
    }

    override fun onDeactivated() {
        super.onDeactivated()
        showState.updateCanvasTransformation(true)
    }

    /**
     * Volatile because frameLoader writes it on its own thread while onDrawLayer reads it on the
     * GL thread.
     */
    @Volatile
    private var frameAsset = settings.frameConfig
    /**
     * run reads settings.frameConfig when it executes, so a config change made before it runs is
     * the one that gets loaded. Passing null for the request sizes the texture to the screen
     * canvas rect.
     */
    private val frameLoader = object : ThreadUtils.NamedThreadTask("FrameLoad") {
        @Synchronized
        override fun run() {
            val asset = settings.frameConfig
            updateFrameTexture(asset, null)
            frameAsset = asset
            render()
        }
    }

    /**
     * Fills the whole canvas with the given color except the reserved [canvasRect]
     *
     * Draw orders top, left, right, bottom, parallel to the edited image.
     *
     * @param canvasRect the rect that is reserved for editing
     */
    private fun drawCanvasHole(canvas: Canvas, canvasRect: RectF, backgroundColor: Int) {
        // The four fills do not overlap; for a 1000x800 canvas and rect (100,50,900,750), top
        // covers rows 0–50 and bottom covers 750–800 at full width, while left and right cover
        // only x 0–100 and 900–1000 between rows 50 and 750.
        val canvasWidth = canvas.width.toFloat()
        val canvasHeight = canvas.height.toFloat()
        paint.color = backgroundColor
        paint.style = Paint.Style.FILL
        // Top Space
        canvas.drawRect(0f, 0f, canvasWidth, canvasRect.top, paint)

        // Left Space
        canvas.drawRect(0f, canvasRect.top, canvasRect.left, canvasRect.bottom, paint)

        // Right Space
        canvas.drawRect(canvasRect.right, canvasRect.top, canvasWidth, canvasRect.bottom, paint)

        // Bottom Space
        canvas.drawRect(0f, canvasRect.bottom, canvasWidth, canvasHeight, paint)
    }

    override fun onDrawUI(canvas: Canvas) {
        super.onDrawUI(canvas)

        if (isEnabled) {

            // fill everything outside the canvas rect
            val canvasRect = showState.createCanvasRect()
            // dimColor lets the image outside the crop show through while dragging, and blackColor
            // hides it otherwise.
            drawCanvasHole(canvas, canvasRect, if (dragging) dimColor else blackColor)
            canvasRect.recycle2()
        }
    }


    @Synchronized
    private fun updateFrameTexture(asset: FrameAsset, render : Requested?) {
        // Each temporary object below is linked after holder.owner, and owner then moves to it,
        // forming a chain that starts at holder and is recycled in one call at the end.
        val holder = ResourceHolder.obtain()
        if (!asset.isEmpty()) {
            // The preview places the frame on the on-screen canvas rect, while an export places it
            // on the crop rect.
            val frameDestination = if (render == null) {
                    showState.createCanvasRect().also {
                        holder.owner.setNext(it)
                        holder.owner = it
                    }
                } else {
                    transformSettings.fillCropRect(MultiRect.obtain()).also {
                        holder.owner.setNext(it)
                        holder.owner = it
                    }
                }

            // An export sizes the drawing by the requested region; the preview uses the
            // destination rect itself.
            val canvasRect = render?.region ?: frameDestination

            // Each side is clamped to half the maximum GL texture size, so for maxSize 4096 a
            // 6000-wide region gives a 2048-wide bitmap.
            val bitmap = Bitmap.createBitmap(
                min(canvasRect.width().roundToInt(), GlTexture.maxSize() / 2),
                min(canvasRect.height().roundToInt(), GlTexture.maxSize() / 2),
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)

            // Shrinks the drawing to fit the clamped bitmap (2048 / 6000 ≈ 0.34 in that example)
            // but never enlarges it.
            canvas.scale(
                min(bitmap.width / canvasRect.width(), 1f),
                min(bitmap.height / canvasRect.height(), 1f)
            )
            // Starts fully transparent so that only the frame's own pixels cover the image.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
            val canvasRectInt = frameDestination.toRoundOutRect()
            ResourceHolder.obtain().run {
                holder.owner.setNext(this)
                holder.owner = this
                resource = canvasRectInt
            }
            FrameDrawUtils.draw(
                asset,
                canvas,
                canvasRectInt,
                canvasRect,
                settings.frameWidth
            )
            frameTexture.setBitmap(bitmap)
        }
        // Runs even for an empty asset, which also releases the holder that was obtained first.
        holder.recycle2()
    }

    /**
     * An empty asset is applied at once on the calling thread with no background work; any other
     * asset is loaded through frameLoader.
     */
    @SuppressLint("WrongThread")
    @Synchronized
    fun loadFrame() {
        val asset = settings.frameConfig
        if (asset.isEmpty()) {
            frameAsset = asset
            frameTexture.setBitmap(emptyBitmap)
            render()
        } else {
            frameLoader.invoke()
        }
    }

    override fun glSetup(): Boolean {
        loadFrame()
        return true
    }

    /**
     * The frame is reloaded only after glSetup has run, because the texture objects exist only
     * from then on; a render is requested in either case.
     */
    override fun setImageRect(rect: Rect) {
        imageRect.set(rect)

        if (isSetupDone) {
            loadFrame()
        }
        render()
    }

    /**
     * Nothing is drawn while frameAsset is empty, so the image shows unchanged.
     */
    override fun onDrawLayer(requested: Requested) {
        val asset = frameAsset

        if (!asset.isEmpty()) {
            val cropVerts : MultiRect
            // The preview draws the texture made for the screen onto the crop rect.
            if (requested.isPreviewMode) {
                cropVerts = transformSettings.getTransformedCropRect(requested.transformation)
            } else {
                // Export requests rebuild the texture at the region's resolution before drawing,
                // so output is not limited to the preview texture size.
                updateFrameTexture(asset, requested)
                // The region is copied and then mapped into request space, so requested.region
                // itself stays unchanged.
                cropVerts = MultiRect.obtainCopy(requested.region)
                requested.transformation.mapRect(cropVerts)
            }
            // read the texture before the program is used
            frameTexture
            frameDrawProgram.useProgram(false)
            // Top and bottom swapped: the bitmap's first row is the frame's top.
            frameRect.setShape(RectF(cropVerts.left, cropVerts.bottom, cropVerts.right, cropVerts.top), null, requested.width, requested.height)
            val program = frameDrawProgram
            frameRect.enable(program)
            val texture = frameTexture
            // A handle of -1 means the uniform has not been looked up yet; after the first lookup
            // the handle is reused on later draws.
            if (program.uniformImageHandle == -1) {
                program.uniformImageHandle = program.getUniform("u_image")
            }
            texture.bindTexture(program.uniformImageHandle, GLES20.GL_TEXTURE0)

            // Android's ColorMatrix is a row-major 4x5 array of 20 floats; the copies below take
            // the first four values of each row into the 4x4 shader matrix and skip the offset
            // column at indices 4, 9, 14 and 19.
            val colorOpacityMatrix = generateOpacityMatrix(settings.frameOpacity)
            val matrixFloats = colorOpacityMatrix.array
            val matrixFloats4x4 = program.matrixValues
            System.arraycopy(matrixFloats, 0, matrixFloats4x4, 0, 4)
            System.arraycopy(matrixFloats, 5, matrixFloats4x4, 4, 4)
            System.arraycopy(matrixFloats, 10, matrixFloats4x4, 8, 4)
            System.arraycopy(matrixFloats, 15, matrixFloats4x4, 12, 4)

            if (program.uniformColorMatrixHandle == -1) {
                program.uniformColorMatrixHandle = program.getUniform("u_colorMatrix")
            }
            GLES20.glUniformMatrix4fv(
                program.uniformColorMatrixHandle,
                1,
                false,
                matrixFloats4x4,
                0
            )


            // ColorMatrix offsets are on a 0–255 scale, while shader colors run from 0 to 1, so an
            // offset of 255 becomes 1.0.
            val r = matrixFloats[4].toFloat() / 255f
            val g = matrixFloats[9].toFloat() / 255f
            val b = matrixFloats[14].toFloat() / 255f
            val a = matrixFloats[19].toFloat() / 255f

            if (program.uniformColorOffsetHandle == -1) {
                program.uniformColorOffsetHandle = program.getUniform("u_colorOffset")
            }
            GLES20.glUniform4f(program.uniformColorOffsetHandle, r, g, b, a)
            frameRect.draw()
            frameRect.disable()
            cropVerts.recycle2()
        }
    }

    override fun onMotionEvent(event: TouchTracker) {
        super.onMotionEvent(event)

        if (isEnabled) {
            // Holds the crop rect for this event; it is recycled at the end of every enabled call.
            val cropRect = transformSettings.fillCropRect(MultiRect.obtain())

            if (event.isActionUp) {
                dragging = false

                // On release, the current crop rect is passed to
                // showState.updateCropTransformation.
                showState.updateCropTransformation(cropRect, showState.layerScale, false)
            } else if (event.dirty) {
                // A dirty event starts a new gesture: the crop rect and rotation are saved, and
                // later steps measure from them.
                startCenterX = cropRect.centerX()
                startCenterY = cropRect.centerY()
                startRotation = transformSettings.rotationDegrees
                startRect.setFrom(cropRect)
                dragging = true
            } else if (dragging) {
                val touchState = event.state
                cropRect.setFrom(startRect)
                // Pinching to twice the size (scale 2) halves the crop rect, so the image appears
                // larger.
                cropRect.scaleFromCenter(1f / touchState.scale)
                // The center moves against the finger, so a 30 px drag to the right moves the crop
                // 30 units left and the image follows the finger.
                cropRect.moveCenterTo(
                    startCenterX - touchState.xDiff,
                    startCenterY - touchState.yDiff
                )
                transformSettings.applyCropRect(cropRect)
                // The rotation is set to the start rotation plus the gesture angle, rather than
                // added to the current rotation.
                transformSettings.rotateByDegrees(startRotation + touchState.angleDiff)

                touchState.recycle2()
                showState.updateCanvasTransformation(false)
            }
            cropRect.recycle2()
        }
    }

    companion object {
        /**
         * Black with alpha 0xCC, so it is partly see-through, unlike the opaque blackColor.
         */
        private const val dimColor = -0x34000000
        private const val blackColor = 0xFF000000.toInt()
    }
}
