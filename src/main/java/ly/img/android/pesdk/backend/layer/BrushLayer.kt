// Written from its callers in this tree (BrushSettings.createLayer, the brush tool panel); the editor
// SDK's class is not part of it.
package ly.img.android.pesdk.backend.layer

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.RectF
import android.view.MotionEvent
import brush.PathPainter
import java.util.WeakHashMap
import ly.img.android.pesdk.backend.brush.models.PaintChunk
import ly.img.android.pesdk.backend.brush.models.Painting
import ly.img.android.pesdk.backend.layer.base.LayerBase
import ly.img.android.pesdk.backend.model.state.BrushSettings
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.utils.RectTransform
import ly.img.android.pesdk.utils.TouchTracker

/**
 * Shows the strokes of [settings].painting over the image and, while active (the brush tool is
 * open), paints new ones: a finger going down starts a stroke with the settings' current brush,
 * moving adds points, lifting it finishes the stroke. A second finger cancels a stroke that has
 * only just begun. Points are stored relative (0..1) to the image, so strokes follow zoom and pan.
 */
class BrushLayer(stateHandler: StateHandler, private val settings: BrushSettings) :
    LayerBase(stateHandler), Painting.PaintingListener {

    /** Painters of the strokes drawn last, kept while the image sits in the same screen rect. */
    private val painters = WeakHashMap<PaintChunk, PathPainter>()
    private var paintersContext: RectTransform? = null
    private var painting = false

    /**
     * Set when the source info arrives (LoadState.SOURCE_INFO): the next draw builds the stroke
     * painters again for the new image, even if its screen rect did not change.
     */
    @JvmField
    var sourceChanged = false

    init {
        willDrawUi = true
        settings.painting.listeners.moveToEnd(this)
    }

    override fun isSelectable(): Boolean = false

    override fun isRelativeToCrop(): Boolean = false

    override fun setImageRect(rect: Rect) {
        postInvalidateUi()
    }

    override fun doRespondOnClick(touchTracker: TouchTracker): Boolean = false

    /** The image's rect on the screen (the UI canvas), from the stage's canvas transformation. */
    private fun screenImageRect(): Rect {
        val imageRect = RectF(showState.getImageRect())
        showState.canvasTransformation.mapRect(imageRect)
        return Rect().also { imageRect.roundOut(it) }
    }

    override fun onMotionEvent(touchTracker: TouchTracker) {
        if (!isEnabled) return
        val event = touchTracker.screenEvent ?: touchTracker
        val imageOnScreen = screenImageRect()
        if (imageOnScreen.isEmpty) return
        val position = event.getPosition(0)
        val x = (position[0] - imageOnScreen.left) / imageOnScreen.width()
        val y = (position[1] - imageOnScreen.top) / imageOnScreen.height()
        val paintingModel = settings.painting
        when {
            event.event.pointerCount > 1 -> {
                // A second finger is no stroke: a stroke just begun is taken back.
                if (painting) {
                    paintingModel.removeChunk()
                    paintingModel.finishChunk()
                    painting = false
                }
            }
            touchTracker.isLockGain -> {
                paintingModel.startPaintChunk(settings.createBrush())
                paintingModel.addPoint(x, y)
                painting = true
            }
            touchTracker.isRelease -> if (painting) {
                if (event.event.actionMasked == MotionEvent.ACTION_UP) paintingModel.addPoint(x, y)
                paintingModel.finishChunk()
                painting = false
            }
            painting -> paintingModel.addPoint(x, y)
        }
    }

    override fun onDrawUI(canvas: Canvas) {
        val context = RectTransform(screenImageRect())
        if (context.width <= 0 || context.height <= 0) return
        if (context != paintersContext || sourceChanged) {
            painters.clear()
            paintersContext = context
            sourceChanged = false
        }
        val chunks = settings.painting.chunks
        val toDraw = ArrayList<PaintChunk>()
        chunks.lock()
        try {
            toDraw.addAll(chunks)
        } finally {
            chunks.unlock()
        }
        for (chunk in toDraw) {
            painters.getOrPut(chunk) { PathPainter(chunk, context) }.draw(canvas)
        }
    }

    /** The canvas was moved or zoomed (EditorShowState.TRANSFORMATION): the strokes are drawn again at their new place. */
    @Suppress("UNUSED_PARAMETER")
    fun onWorldTransformationChanged(showState: EditorShowState) = postInvalidateUi()

    override fun onChunkStarted(painting: Painting, chunk: PaintChunk) = postInvalidateUi()

    override fun onPointAdded(painting: Painting) = postInvalidateUi()

    override fun onChunkRemoved(painting: Painting, chunk: PaintChunk) {
        painters.remove(chunk)
        postInvalidateUi()
    }

    override fun onRestored(painting: Painting) {
        painters.clear()
        postInvalidateUi()
    }
}
