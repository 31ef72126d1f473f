/*
 * Renders the editor preview on a GL surface and routes touch input either to layers or to zooming
 * and panning of the canvas. On attach it registers with the show state, copies the canvas
 * transformation into uiSafeTransformation and notifies every layer. onGlSetup builds a
 * RoxOperator from resource-listed operations once the stage and image bounds have a size. Each
 * touch is mapped through the inverse of uiSafeTransformation into a TouchTracker for
 * handleTransformedEvent, whose gesture flags persist across events until an up action resets
 * them. onDrawGl snapshots uiSafeTransformation into glSafeTransformation before rendering, while
 * onDraw paints layer UI on the view canvas under the layer list's read lock.
 */
package ui.stage

import us.calrivo.R

import app.devicestate.GlClearScissor
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.opengl.GLES20
import android.util.AttributeSet
import android.view.MotionEvent
import app.pool.TransformMatrix
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.state.AbsLayerSettings
import ly.img.android.pesdk.backend.model.state.CanvasSettings
import ly.img.android.pesdk.backend.model.state.EditorSaveState
import ly.img.android.pesdk.backend.model.state.HistoryState
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.operator.rox.RoxOperation
import ly.img.android.pesdk.backend.operator.rox.RoxOperator
import ly.img.android.pesdk.utils.TouchTracker
import ly.img.android.pesdk.utils.ClassArrayLoader
import ui.views.AbstractSurfaceView
import java.lang.ref.WeakReference

/**
 * View that renders the editor preview through a [RoxOperator] and passes touches to the layers.
 */
open class StageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int = 0,
) : AbstractSurfaceView(
    context,
    attrs,
    0,
),
    RoxOperator.Callback {
    /**
     * onDrawGl clears this unless a save is running; while it stays true, frames render without
     * dispatching the preview events.
     */
    override var allowBackgroundRender = false

    /** Pan offset of the zoomed preview.
     */
    private var offsetX = 0f

    /**
     * Vertical counterpart of offsetX, clamped to ±moveTopDown in handleTransformedEvent so
     * panning stays inside the zoomed crop area.
     */
    private var offsetY = 0f

    /** The current zoom factor of the preview.
     */
    private var zoom = 1f

    /**
     * Snapshot taken at the first (dirty) event of a zoom gesture; later events scale and offset
     * relative to it rather than cumulatively.
     */
    private var startZoom = 0f
    private var startOffsetX = 0f
    private var startOffsetY = 0f

    /** Renders the preview and export operations.
     * @see RoxOperator
     */
    var roxOperator: RoxOperator? = null
        set(roxOperator) {
            field = roxOperator
        }

    /**
     * Set when a gesture starts as a one-finger move; while this or isTwoFingerTouch is set,
     * events that start no new move are ignored until an up action.
     */
    private var isSingleTouch = false

    private var isTwoFingerTouch = false

    /**
     * True once a layer got a motion event; a later tap or zoom dispatches CANCELED_LAYER_EVENT
     * and clears it.
     */
    private var layerEventActive = false

    // Layer that is dragged while no layer is selected
    var currentTempMovableLayer: AbsLayerSettings? = null

    /**
     * These getters read the lazy delegates at the end of the class, so the state handler is
     * queried on first use, not at construction.
     */
    private val editorSaveState: EditorSaveState
        get() = editorSaveStateLazy.value

    private val layerListSettings: LayerListSettings
        get() = layerListSettingsLazy.value

    private val transformSettings: TransformSettings
        get() = transformSettingsLazy.value

    private val canvasSettings: CanvasSettings
        get() = canvasSettingsLazy.value

    /** The background color of the canvas (RGBA).
     */
    var backgroundColor = floatArrayOf(0f, 0f, 0f, 1f)

    /**
     * Width/height ratio of the first layout; Float.MIN_VALUE until the view got a size.
     */
    private var aspectRatio = Float.MIN_VALUE

    /**
     * The transformation used for touch handling and its copy used while rendering.
     */
    var uiSafeTransformation = TransformMatrix.permanent()

    /**
     * Filled from uiSafeTransformation at the start of each onDrawGl, so a frame renders from one
     * snapshot even if the touch-side matrix changes.
     */
    var glSafeTransformation = TransformMatrix.permanent()
    /**
     * View bounds set in onSizeChanged; onGlSetup builds nothing while it is empty, and layers
     * receive its width and height.
     */
    var stage = Rect()
    /**
     * Reused buffers for applyTransformation, so zoom events allocate no arrays.
     */
    private val stageCenter = FloatArray(2)
    private val layerCenter = FloatArray(2)

    init {
        id = R.id.imgly_id_stage
    }

    final override fun onGlSetup(): Boolean {
        // Setup needs a non-empty stage and image bounds wider than one pixel; otherwise no
        // operator is created and false is returned.
        if (stage.width() > 0 && stage.height() > 0 && showState.imageBounds.width() > 1
        ) {
            val roxOperator = RoxOperator(stateHandler, false)
            // Preview operations and the separate export operations are both loaded as class lists
            // from resource arrays.
            val operations = ClassArrayLoader.recursiveClassArrayLoad(RoxOperation::class.java, R.array.imgly_editor_rox_operations)
            roxOperator.setOperations(*operations)

            val exportOperations = ClassArrayLoader.recursiveClassArrayLoad(
                RoxOperation::class.java,
                R.array.imgly_editor_rox_background_operations,
            )
            roxOperator.setExportOperations(*exportOperations)
            // Registers this view, so onResultDirty can request a new frame.
            roxOperator.callback = this

            this.roxOperator = roxOperator
            return true
        }
        return false
    }

    final override fun onAttachedTo(stateHandler: StateHandler) {
        super.onAttachedTo(stateHandler)
        // A weak reference lets the show state reach this view without keeping it alive;
        // onDetachedFrom replaces it with an empty one.
        showState.observerRef = WeakReference(this)

        val transformMatrix = showState.getCanvasTransformation()
        uiSafeTransformation.set(transformMatrix)
        // The matrix comes from a pool; its values are copied before it is recycled.
        transformMatrix.recycle()

        backgroundColor = stateHandler.getSettings(LayerListSettings::class.java).backgroundColor

        // The read lock is held for the whole iteration and released in finally even if a layer
        // throws.
        layerListSettings.lockRead()
        try {
            for (settings in layerListSettings.layerSettingsList) {
                val layer = settings.layer
                layer.onAttached()
            }
        } finally {
            layerListSettings.unlockRead()
        }

        // Then hands the current stage size to the layers and schedules a first frame.
        refreshLayers()
        requestRender(false)
    }

    final override fun onDetachedFrom(stateHandler: StateHandler) {
        super.onDetachedFrom(stateHandler)

        layerListSettings.lockRead()
        try {
            for (settings in layerListSettings.layerSettingsList) {
                val layer = settings.layer
                layer.onDetached()
            }
        } finally {
            layerListSettings.unlockRead()
        }
        // After release the field is nulled, so later onDrawGl calls reach no operator through the
        // safe calls.
        if (roxOperator != null) {
            roxOperator!!.onRelease()
            roxOperator = null
        }

        showState.observerRef = WeakReference(null)
    }

    /**
     * Equality goes by runtime class only: any two StageViews of the same class are equal and
     * share a hash code.
     */
    final override fun equals(other: Any?): Boolean {
        return other != null && javaClass == other.javaClass
    }

    final override fun hashCode(): Int {
        return javaClass.hashCode()
    }

    final override fun onDrawGl() {
        // Fixed GL state is set before every frame, then the surface is cleared with
        // backgroundColor (RGBA floats).
        GLES20.glDisable(GLES20.GL_BLEND)
        GLES20.glDisable(GLES20.GL_DITHER)
        GLES20.glDisable(GLES20.GL_CULL_FACE)
        GLES20.glDisable(GLES20.GL_SAMPLE_COVERAGE)
        GLES20.glDisable(GLES20.GL_POLYGON_OFFSET_FILL)
        GLES20.glHint(GLES20.GL_GENERATE_MIPMAP_HINT, GLES20.GL_NICEST)
        GlClearScissor.clearWithColor(backgroundColor[0], backgroundColor[1], backgroundColor[2], backgroundColor[3])

        glSafeTransformation.set(uiSafeTransformation)
        if (allowBackgroundRender && !editorSaveState.saving) {
            // Background rendering only stays enabled while saving.
            allowBackgroundRender = false
        }

        if (allowBackgroundRender) {
            roxOperator?.render(false)
        } else {
            roxOperator?.render(true)

            // Send rendered events
            val showState = showState
            // PREVIEW_IS_READY fires once, guarded by previewIsReady; PREVIEW_RENDERED fires after
            // every foreground frame.
            if (!showState.previewIsReady) {
                showState.previewIsReady = true
                showState.dispatchEvent("EditorShowState.PREVIEW_IS_READY", false)
            }
            showState.dispatchEvent("EditorShowState.PREVIEW_RENDERED", false)
        }
    }


    /**
     * Only renders while attached or while saving.
     */
    final override fun requestRender(withFilter: Boolean) {
        if (isAttached || editorSaveState.saving) {
            super.requestRender(withFilter)
        }
    }

    /**
     * Passes the stage size to every layer whose onAttached() returns true.
     */
    fun refreshLayers() {
        // Nothing happens while detached; layers whose onAttached returns false keep their
        // previous size.
        if (isAttached) {
            layerListSettings.lockRead()
            try {
                for (settings in layerListSettings.layerSettingsList) {
                    val layer = settings.layer

                    if (layer.onAttached()) {
                        layer.onSizeChanged(
                            stage.width(),
                            stage.height(),
                        )
                    }
                }
            } finally {
                layerListSettings.unlockRead()
            }
        }
    }

    /**
     * Schedules an onDraw of the view canvas, which repaints the layers' UI overlays.
     */
    fun forceInvalidate() {
        super.invalidate()
    }

    /**
     * Handles a transformed touch event: double taps, tap selection,
     * moving layers and zooming or panning the canvas.
     *
     * @param event the transformed touch event
     */
    fun handleTransformedEvent(event: TouchTracker) {
        // A one-finger move starts only when moving sprites without selection is off and the show
        // state has flag 1; a two-finger move needs flag 2 and no layer being dragged through
        // currentTempMovableLayer, so a second finger during such a drag does not begin zooming.
        val startSingleMove = !(canvasSettings.moveSpritesWithoutSelection)
                && showState.hasFlags(1)
                && event.event.pointerCount == 1
        val startDoubleMove = currentTempMovableLayer == null
                && showState.hasFlags(2)
                && event.event.pointerCount == 2
        val isTap = showState.hasFlags(4) && event.isTap()
        val isDoubleTap = showState.hasFlags(8) && TouchTracker.doubleTapDetected

        // Events are handled only when no gesture is running or a new move starts; otherwise only
        // an up action is processed, in the outer else-if. Inside, a double tap beats a tap, a tap
        // beats layer motion, and zoom comes last.
        if (!isTwoFingerTouch && !isSingleTouch || startDoubleMove || startSingleMove) {
            isSingleTouch = startSingleMove
            isTwoFingerTouch = startDoubleMove
            if (isDoubleTap) {
                showState.dispatchEvent("EditorShowState.LAYER_DOUBLE_TAPPED", false)
            } else if (isTap) {
                // cancel layer event handling
                if (layerEventActive) {
                    layerEventActive = false
                    showState.dispatchEvent("EditorShowState.CANCELED_LAYER_EVENT", false)
                }

                layerListSettings.lockRead()
                val found = try {
                    // Find the topmost selectable layer under the finger
                    val layerSettingsList = layerListSettings.layerSettingsList
                    // Reversed order makes the last list entry the first candidate; found is null
                    // when no layer responds and is passed on as is.
                    layerSettingsList.asReversed().firstOrNull { absLayerSettings ->
                        absLayerSettings.layer.isSelectable && absLayerSettings.layer.doRespondOnClick(
                            event,
                        )
                    }
                } finally {
                    layerListSettings.unlockRead()
                }

                layerListSettings.setSelectedLayer(found)
            } else if (!startSingleMove && !startDoubleMove) {
                if (event.dirty) {
                    showState.dispatchEvent("EditorShowState.LAYER_TOUCH_START", false)
                }
                // The active layer takes precedence over the selected one.
                val layer = (layerListSettings.activeLayer ?: layerListSettings.selectedLayer)?.layer

                if (layer != null) {
                    layerEventActive = true
                    layer.onMotionEvent(event)
                } else if (canvasSettings.moveSpritesWithoutSelection
                    && (event.dirty || currentTempMovableLayer != null)
                ) {
                    // if no layer selected yet. Find one under the finger.
                    val tempLayer = currentTempMovableLayer ?: layerListSettings.run {
                        lockRead()
                        try {
                            layerSettingsList.asReversed().firstOrNull { layerSettings ->
                                layerSettings.layer.isSelectable && layerSettings.layer.doRespondOnClick(
                                    event,
                                )
                            }
                        } finally {
                            unlockRead()
                        }
                    }

                    if (tempLayer != null) {
                        currentTempMovableLayer = tempLayer
                        // flagged while the layer handles the drag
                        tempLayer.tempMoving = true
                        layerEventActive = true
                        tempLayer.layer.onMotionEvent(event)
                        tempLayer.tempMoving = false
                    }
                }
                if (event.isActionUp()) {
                    if (currentTempMovableLayer != null) {
                        // A history entry for LayerListSettings is saved only when a drag without
                        // selection ends; drags of a selected layer save nothing here.
                        stateHandler.getStateModel(HistoryState::class.java).saveState(
                            0,
                            arrayOf(LayerListSettings::class.java),
                        )
                    }
                    currentTempMovableLayer = null
                    showState.dispatchEvent("EditorShowState.LAYER_TOUCH_END", false)
                }
            } else {
                // cancel layer event handling
                if (layerEventActive) {
                    layerEventActive = false
                    showState.dispatchEvent("EditorShowState.CANCELED_LAYER_EVENT", false)
                }
                // The first (dirty) event only records the start values; later events compute zoom
                // and offset from them.
                if (event.dirty) {
                    // prepare zoom
                    startOffsetX = offsetX
                    startOffsetY = offsetY
                    startZoom = zoom
                } else {
                    // calculate and apply zoom
                    val diffFull = event.getState()
                    // Scale and translation come from the parent tracker's state; the event's own
                    // state is only obtained and recycled.
                    val diffSmall = event.parent.getState()

                    val showState = showState

                    // center view
                    val startRect = MultiRect.obtain()
                    showState.fitRectToImage(startRect)
                    val cropRect = transformSettings.cropRect

                    // Zoom is clamped to 1..30 and scaled by the fit ratio, with 0.001 as its
                    // floor. Example: fit rect 1000x800, crop 2000x1000 gives min(0.5, 0.8)=0.5;
                    // zoom 2 yields proportionalZoom 1.0, so moveLeftRight=(2000-1000)/2=500 and
                    // moveTopDown=(1000-800)/2=100. At zoom 1 the crop fills the fit rect exactly
                    // and no pan is allowed.
                    zoom = (startZoom * diffSmall.scale).coerceIn(1f, 30f)
                    // Calculate the proportional zoom so 1.0f can bee seen as the first full fitting bounds.
                    // So if someone zoom to 1 the size stays like on start.
                    val proportionalZoom = zoom * Math.max(
                        0.001f,
                        Math.min(
                            startRect.width() / cropRect.width(),
                            startRect.height() / cropRect.height(),
                        ),
                    )


                    val moveLeftRight = Math.max((cropRect.width() * proportionalZoom - startRect.width()) / 2f, 0f)
                    val moveTopDown = Math.max((cropRect.height() * proportionalZoom - startRect.height()) / 2f, 0f)
                    offsetX = (startOffsetX - diffSmall.xDiff).coerceIn(-moveLeftRight, moveLeftRight)
                    offsetY = (startOffsetY - diffSmall.yDiff).coerceIn(-moveTopDown, moveTopDown)

                    // applyTransformation gets the crop center as source point and the fit
                    // rectangle's center, shifted against the pan offset, as target.
                    stageCenter[0] = cropRect.centerX()
                    stageCenter[1] = cropRect.centerY()

                    layerCenter[0] = startRect.centerX() - offsetX
                    layerCenter[1] = startRect.centerY() - offsetY

                    showState.applyTransformation(proportionalZoom, stageCenter, layerCenter)

                    // recycle difference and rects
                    diffFull.recycle2()
                    cropRect.recycle()
                    startRect.recycle()
                }
            }

            // An up action ends the gesture and clears all three flags.
            if (event.isActionUp()) {
                // reset
                layerEventActive = false
                isSingleTouch = false
                isTwoFingerTouch = false
            }
        } else if (event.isActionUp()) {
            // cancel layer event handling
            if (layerEventActive) {
                layerEventActive = false
                showState.dispatchEvent("EditorShowState.CANCELED_LAYER_EVENT", false)
            }
            showState.dispatchEvent("EditorShowState.LAYER_TOUCH_END", false)
            // reset
            isSingleTouch = false
            isTwoFingerTouch = false
        }
    }

    final override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val showState = showState
        // Until the show state is ready and a preview has rendered, the settings' RGBA floats are
        // painted as an ARGB color; e.g. 0.5 becomes Math.round(127.5)=128.
        if (!showState.ready || !showState.previewIsReady) {
            // draw background
            val settings = stateHandler.getSettings(LayerListSettings::class.java)
            canvas.drawColor(Color.argb(Math.round(settings.backgroundColor[3] * 255f), Math.round(settings.backgroundColor[0] * 255f), Math.round(settings.backgroundColor[1] * 255f), Math.round(settings.backgroundColor[2] * 255f)))
        }
        layerListSettings.lockRead()
        try {
            for (settings in layerListSettings.layerSettingsList) {
                // Only UiDrawable layers with willDrawUi set draw, in list order, so later layers
                // paint over earlier ones.
                if (settings.layer is UiDrawable) {
                    val uiDrawable = settings.layer as UiDrawable
                    if (uiDrawable.willDrawUi) {
                        uiDrawable.onDrawUI(canvas)
                    }
                }
            }
        } finally {
            layerListSettings.unlockRead()
        }
    }

    final override fun onResultDirty() {
        // RoxOperator calls this through the callback set in onGlSetup.
        requestRender(false)
    }

    override fun onSizeChanged(width: Int, height: Int, oldWidth: Int, oldHeight: Int) {
        super.onSizeChanged(width, height, oldWidth, oldHeight)
        // Fixed at the first size and kept afterwards; e.g. 1080x1920 gives 0.5625.
        aspectRatio = if (aspectRatio == Float.MIN_VALUE) width / height.toFloat() else aspectRatio
        stage.set(0, 0, width, height)

        layerListSettings.lockRead()
        try {
            for (settings in layerListSettings.layerSettingsList) {
                val layer = settings.layer
                if (layer != null) {
                    layer.onSizeChanged(stage.width(), stage.height())
                }
            }
        } finally {
            layerListSettings.unlockRead()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    final override fun onTouchEvent(event: MotionEvent): Boolean {
        // The inverted matrix maps view coordinates into the transformation's source space; this
        // pooled copy is recycled once the tracker is obtained.
        val ui2glMatrix = uiSafeTransformation.obtainInverted()
        val transformedEvent = TouchTracker.obtain(event, ui2glMatrix, false)
        ui2glMatrix.recycle()
        try {
            handleTransformedEvent(transformedEvent)
        } finally {
            // The tracker is recycled even if handling throws, and every touch is consumed by
            // returning true.
            transformedEvent.recycle2()
        }
        return true
    }

    /**
     * Each lazy resolves its state object once, on first access through the getters above.
     */
    private val editorSaveStateLazy = lazy {
        stateHandler.getStateModel(EditorSaveState::class.java)
    }
    private val layerListSettingsLazy = lazy {
        stateHandler.getSettings(LayerListSettings::class.java)
    }
    private val transformSettingsLazy = lazy {
        stateHandler.getSettings(TransformSettings::class.java)
    }
    private val canvasSettingsLazy = lazy {
        stateHandler.getSettings(CanvasSettings::class.java)
    }
}
