/*
 * Runs as a GL render step that either passes the source image through or drives an export. While
 * the save state reports saving, each doOperation call picks a saver on first use, lets it do one
 * chunk of work, shows any texture it returns on the stage, and flags itself dirty so it is called
 * again until the saver finishes. On finish it attaches a preview in the background, clears the
 * gallery pending flag, dispatches the done event and releases the GL render hold taken at start.
 * Two shared counters in the companion decide whether the saver runs at low priority, and
 * onRelease marks the context lost so the next call can tell the saver it was recreated.
 */
package ly.img.android.pesdk.backend.operator.rox

import ly.img.android.opengl.canvas.GlRect
import canvas.GlRenderThread
import ly.img.android.opengl.programs.GlProgramShapeDraw
import android.content.ContentValues
import android.os.Build
import androidx.annotation.Keep
import ly.img.android.pesdk.utils.AppContext
import export.AttachPreviewImage
import app.pool.ResourceHolder
import render.RenderRequest
import render.Requested
import java.util.concurrent.atomic.AtomicInteger
import ly.img.android.opengl.textures.GlTexture
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.constant.ExportFormat
import ly.img.android.pesdk.backend.model.constant.OutputType
import ly.img.android.pesdk.backend.model.state.EditorSaveState
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.LoadSettings
import ly.img.android.pesdk.backend.model.state.LoadState
import ly.img.android.pesdk.backend.model.state.SaveSettings
import ly.img.android.pesdk.backend.operator.rox.saver.AbstractRoxSaver
import ly.img.android.pesdk.backend.operator.rox.saver.RoxSaverJPEG
import ly.img.android.pesdk.backend.operator.rox.saver.RoxSaverPNG
import ly.img.android.pesdk.backend.operator.rox.saver.RoxSaverVideo
import ly.img.android.pesdk.utils.ThreadUtils
import ui.stage.StageView

@Keep
open class RoxSaveOperation : RoxGlOperation() {

    companion object {
        /**
         * Counters are shared by all instances; each acquire must be matched by its release, or
         * the count stays raised for every later export.
         */
        private val instancedForceLowPriority = AtomicInteger(0)
        private val backgroundTaskCount = AtomicInteger(0)

        /** You should use this method with extreme caution!
         * This method causes that any operation in the editor should be done using a
         * low priority rendering thread. (But realy look in the code where it acts.)
         *
         * You need to call [releaseLowPriorityBackgroundEncoding]
         * after your task was finished. */
        @JvmStatic
        fun acquireLowPriorityBackgroundEncoding() {
            instancedForceLowPriority.incrementAndGet()
        }

        /** Release a previously prescribed [acquireLowPriorityBackgroundEncoding]. */
        @JvmStatic
        fun releaseLowPriorityBackgroundEncoding() {
            instancedForceLowPriority.decrementAndGet()
        }

        /** You should use this method with extreme caution!
         * This method causes that any operation in the editor should be done using a
         * low priority rendering thread. (But realy look in the code where it acts.)
         *
         * You need to call [releaseBackgroundEncoding]
         * after your task was finished. */
        @JvmStatic
        fun acquireBackgroundEncoding() {
            backgroundTaskCount.incrementAndGet()
        }

        /** Say you have finished your Background Encoding Task. */
        @JvmStatic
        fun releaseBackgroundEncoding() {
            backgroundTaskCount.decrementAndGet()
        }

        /** Checks if you or someone else has reported to used background encoding in the editor. */
        @JvmStatic
        fun backgroundEncodingIsRunning(): Boolean = backgroundTaskCount.get() > 0


    }

    /**
     * Models are fetched from stateHandler on first use; saveState and editorSaveState both fetch
     * the same EditorSaveState class.
     */
    private val loadState: LoadState by lazy { stateHandler.getStateModel(LoadState::class.java) }
    private val showState: EditorShowState by lazy { stateHandler.getStateModel(EditorShowState::class.java) }
    private val saveState: EditorSaveState by lazy { stateHandler.getStateModel(EditorSaveState::class.java) }
    private val saveSettings: SaveSettings by lazy { stateHandler.getStateModel(SaveSettings::class.java) }
    private val editorSaveState: EditorSaveState by lazy { stateHandler.getStateModel(EditorSaveState::class.java) }

    private val screenShape by SetupInit { GlRect() }
    private val drawToScreenProgram by SetupInit { GlProgramShapeDraw() }

    /**
     * Set in onRelease and consumed by the next doOperation, which then reports a new context to
     * the saver.
     */
    private var contextLost = false
    /**
     * Guards the one-time setup of an export: GL render hold plus saver creation. It is reset when
     * the saver finishes.
     */
    private var isStarted: Boolean = false

    override var estimatedMemoryConsumptionFactor: Float = 0f


    /**
     * Does nothing if a saver already exists, so a saver survives across chunks until doOperation
     * sets it back to null.
     */
    private fun initSaver() {
        if (saveState.saver == null) {
            saveState.saver = if (loadState.sourceType == LoadState.SourceType.VIDEO) {
                try {
                    // The video saver is built by reflection through a constructor taking this
                    // operation; any exception, such as a missing class or constructor, falls back
                    // to a PNG saver.
                    RoxSaverVideo::class.java.getConstructor(RoxSaveOperation::class.java).newInstance(this) as AbstractRoxSaver
                } catch (e: Exception) {
                    RoxSaverPNG(this)
                }
            } else when (editorSaveState.exportFormat) {
                // For non-video sources, only PNG and JPEG are handled; any other export format
                // throws a RuntimeException.
                ExportFormat.IMAGE_PNG -> RoxSaverPNG(this)
                ExportFormat.IMAGE_JPEG -> RoxSaverJPEG(this)
                else -> throw RuntimeException("Can not save unknown format")
            }
        }

    }


    override fun glSetup(): Boolean {
        return true
    }


    override fun doOperation(requested: Requested): GlTexture? {
        // After a context loss, the saver is told about the new context before it does more work.
        if (contextLost) {
            contextLost = false
            saveState.saver?.onGlContextCreated()
        }

        return if (editorSaveState.saving) {
            if (!isStarted) {
                isStarted = true
                // Headless rendering skips the GL render hold; it is released the same way at
                // finish.
                if (!isHeadlessRendered) {
                    ThreadUtils.acquireGlRender()
                }
                initSaver()
            }
            val roxSaver = saveState.saver ?: throw RuntimeException("Export Saver lost")
            // Low priority needs an unlocked stage and both counters above zero. For example, one
            // low-priority acquire with no background task gives false.
            if (showState.locked || instancedForceLowPriority.get() <= 0 || backgroundTaskCount.get() <= 0) {
                roxSaver.lowPriority = false
            } else {
                roxSaver.lowPriority = true
            }

            // A texture returned by the chunk is drawn onto the stage as progress.
            roxSaver.doAChunkOfWork()?.also {
                showTextureInPreview(it)
            }

            if (roxSaver.isFinished) {
                saveSettings.product?.saveEdit()
                editorSaveState.apply {
                    // A pending handler gets the preview attached on a background thread, using
                    // the source URI and the output URI.
                    if (pendingSave != null) {
                        val sourceUri = getStateModel(LoadSettings::class.java).sourceUri
                        val exportUri = outputUri
                        val exportHandler = pendingSave
                        ThreadUtils.runOnBackgroundThread(AttachPreviewImage(this, exportHandler, sourceUri, exportUri))
                    }
                    // Saving is cleared before the done event, so listeners see the finished
                    // state.
                    editorSaveState.saving = false
                    val sourceOutputUri = editorSaveState.outputUri
                    val saveSettings = editorSaveState.getStateModel(SaveSettings::class)
                    // Only gallery output with a known URI on Android Q or later gets its pending
                    // flag cleared.
                    if (saveSettings.outputType == OutputType.GALLERY_URI && sourceOutputUri != null) {
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            // Clear the pending flag so the gallery entry becomes visible.
                            val values = ContentValues()
                            values.put("is_pending", 0)
                            try {
                                AppContext.get().contentResolver.update(sourceOutputUri, values, null, null)
                            } catch (e: Throwable) {
                                // Clearing the pending flag is best effort.
                            }
                        }
                    }
                    editorSaveState.dispatchEvent("EditorSaveState.EXPORT_DONE", false)


                    // Inside apply, this@RoxSaveOperation is needed to reach the operation's own
                    // flag rather than the state model.
                    if (this@RoxSaveOperation.isStarted) {
                        this@RoxSaveOperation.isStarted = false
                        if (!isHeadlessRendered) {
                            ThreadUtils.saveReleaseGlRender()
                        }
                    }
                }
                // Dropping the saver makes the next export build a fresh one through initSaver.
                saveState.saver = null
            } else {
                // Unfinished exports mark the operation dirty so it is run again for the next
                // chunk.
                flagAsDirty()
            }
            // While saving, no texture is passed on.
            null
        } else {
            // Outside saving, the source is requested over the full stage size with caching off,
            // and the request is recycled once the texture is obtained.
            val saveRequest = RenderRequest.obtain(requested)
            saveRequest.useCache = false
            val renderRect = MultiRect.obtain(0, 0, showState.stageWidth, showState.stageHeight)
            saveRequest.rect = renderRect
            val result = requestSourceAsTexture(saveRequest)
            saveRequest.recycle()

            return result
        }
    }

    /**
     * The shape is rebuilt only when destination is null; a given destination leaves the shape as
     * last set, and its value is not used otherwise.
     */
    fun showTextureInPreview(texture: GlTexture, destination: MultiRect? = null) {
        val stage = showState.observerRef.get()
        // Drawing is skipped unless the observed stage is a StageView.
        if (stage !is StageView) {
            return
        }

        if (destination === null) {
            // Each rect is chained onto the pool's owner, so the single recycle2 call at the end
            // frees them together.
            val pool = ResourceHolder.POOL.acquire()
            val canvasBounds = showState.createCanvasRect()
            pool.owner.setNext(canvasBounds)
            pool.owner = canvasBounds
            val screenShape = screenShape
            // Built from the canvas bounds and the stage size, then flipped vertically before the
            // shape is set.
            val previewRect = MultiRect.obtainFitted(
                    canvasBounds.width().toDouble(), canvasBounds.height().toDouble(),
                    showState.stageWidth.toDouble(), showState.stageHeight.toDouble()
            )
            pool.owner.setNext(previewRect)
            pool.owner = previewRect
            // Flip vertically.
            previewRect.set(previewRect.left, previewRect.bottom, previewRect.right, previewRect.top)
            // Throws if no GL render thread with a viewport is current, so this must run on the
            // render thread.
            val viewportWidth = (GlRenderThread.currentThread?.viewport
                    ?: throw IllegalStateException("No current Viewport")).width()
            val viewportHeight = (GlRenderThread.currentThread?.viewport
                    ?: throw IllegalStateException("No current Viewport")).height()
            screenShape.setShape(previewRect, null, viewportWidth, viewportHeight)
            // Frees the canvas and preview rects chained on the pool.
            pool.recycle2()
        }

        val screenShape = screenShape
        val drawToScreenProgram = drawToScreenProgram
        // The shape must be enabled with the program before the image is set and drawn, and
        // disabled afterwards.
        screenShape.enable(drawToScreenProgram)
        drawToScreenProgram.setImage(texture)
        screenShape.draw()
        screenShape.disable()
    }

    override fun onRebound() {
        super.onRebound()
    }

    /**
     * The saver is told the context is gone, and contextLost makes the next doOperation call
     * onGlContextCreated.
     */
    override fun onRelease() {
        super.onRelease()
        contextLost = true
        saveState.saver?.onGlContextDestroyed()

    }

}
