package ly.img.android.pesdk.backend.layer

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.MotionEvent
import ly.img.android.pesdk.backend.layer.base.UILayer
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.utils.TouchTracker
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * The crop tool's UI layer: shades the image outside the crop rect, draws the crop frame with a
 * rule-of-thirds grid and corner thumbs, and lets the user drag the frame's edges and corners to
 * change the crop of the [TransformSettings].
 */
class TransformUILayer(stateHandler: StateHandler) : UILayer(stateHandler) {

    private val transformSettings: TransformSettings = stateHandler.getState(TransformSettings::class.java)

    /** The crop rect on screen, updated by [updateTransform]. */
    private val screenCropRect: MultiRect = MultiRect.obtainPermanent()

    /** The crop rect in image coordinates when the current drag started. */
    private val dragStartCrop: MultiRect = MultiRect.obtainPermanent()
    private val dragStart = FloatArray(2)
    /** The edges ([EDGE_LEFT], [EDGE_TOP], ...) the current drag moves; 0 when nothing is dragged. */
    private var dragEdges = 0

    private val shadePaint = Paint().apply {
        style = Paint.Style.FILL
        color = SHADE_COLOR
    }
    private val framePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        strokeWidth = FRAME_WIDTH_DP * uiDensity
    }
    private val gridPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = GRID_COLOR
        strokeWidth = GRID_WIDTH_DP * uiDensity
    }
    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        strokeWidth = THUMB_WIDTH_DP * uiDensity
        strokeCap = Paint.Cap.SQUARE
    }

    /** The crop frame is drawn over the whole screen, not clipped to the crop. */
    override fun isRelativeToCrop(): Boolean = false

    override fun onWorldTransformationChanged(state: EditorShowState?) {
        super.onWorldTransformationChanged(state)
        updateTransform()
    }

    /** Takes the crop rect of the transform settings onto the screen and redraws the frame. */
    fun updateTransform() {
        val rect = transformSettings.getTransformedCropRect(canvasTransformation)
        screenCropRect.set(rect)
        rect.recycle()
        postInvalidateUi()
    }

    /**
     * The crop aspect changed: the canvas is zoomed onto the crop rect fitted to the new aspect, and
     * the frame follows.
     */
    fun l() {
        val cropRect = transformSettings.fillCropRect(MultiRect.obtain())
        showState.updateCropTransformation(cropRect, showState.layerScale, true)
        cropRect.recycle()
        updateTransform()
    }

    override fun onActivated() {
        super.onActivated()
        updateTransform()
    }

    override fun onDeactivated() {
        super.onDeactivated()
        dragEdges = 0
        postInvalidateUi()
    }

    override fun onDrawUI(canvas: Canvas) {
        if (!isEnabled) return
        val crop = screenCropRect
        val width = canvas.width.toFloat()
        val height = canvas.height.toFloat()

        // Shade outside the crop: full-width bands above and below, side bands beside it.
        canvas.drawRect(0f, 0f, width, crop.top, shadePaint)
        canvas.drawRect(0f, crop.bottom, width, height, shadePaint)
        canvas.drawRect(0f, crop.top, crop.left, crop.bottom, shadePaint)
        canvas.drawRect(crop.right, crop.top, width, crop.bottom, shadePaint)

        // Rule-of-thirds grid
        for (i in 1..2) {
            val x = crop.left + crop.width() * i / 3f
            val y = crop.top + crop.height() * i / 3f
            canvas.drawLine(x, crop.top, x, crop.bottom, gridPaint)
            canvas.drawLine(crop.left, y, crop.right, y, gridPaint)
        }
        canvas.drawRect(crop, framePaint)

        // L-shaped thumbs at the four corners, at most a third of the shorter side long.
        val thumb = min(THUMB_LENGTH_DP * uiDensity, min(crop.width(), crop.height()) / 3f)
        drawCorner(canvas, crop.left, crop.top, thumb, thumb)
        drawCorner(canvas, crop.right, crop.top, -thumb, thumb)
        drawCorner(canvas, crop.left, crop.bottom, thumb, -thumb)
        drawCorner(canvas, crop.right, crop.bottom, -thumb, -thumb)
    }

    private fun drawCorner(canvas: Canvas, x: Float, y: Float, dx: Float, dy: Float) {
        canvas.drawLine(x, y, x + dx, y, thumbPaint)
        canvas.drawLine(x, y, x, y + dy, thumbPaint)
    }

    override fun onMotionEvent(event: TouchTracker) {
        if (!isEnabled) return
        val motion = event.event
        val x = motion.getX(0)
        val y = motion.getY(0)
        when (motion.actionMasked) {
            MotionEvent.ACTION_DOWN -> startDrag(x, y)
            MotionEvent.ACTION_MOVE -> if (dragEdges != 0 && motion.pointerCount == 1) drag(x, y)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_POINTER_DOWN -> dragEdges = 0
        }
    }

    /** Taps are not the crop's business: only drags change the crop. */
    override fun doRespondOnClick(event: TouchTracker): Boolean = false

    /** Finds the edges near the touch; a corner grabs both of its edges. */
    private fun startDrag(x: Float, y: Float) {
        val crop = screenCropRect
        val tolerance = TOUCH_TOLERANCE_DP * uiDensity
        var edges = 0
        val inVerticalRange = y >= crop.top - tolerance && y <= crop.bottom + tolerance
        val inHorizontalRange = x >= crop.left - tolerance && x <= crop.right + tolerance
        if (inVerticalRange && abs(x - crop.left) <= tolerance) edges = edges or EDGE_LEFT
        if (inVerticalRange && abs(x - crop.right) <= tolerance) edges = edges or EDGE_RIGHT
        if (inHorizontalRange && abs(y - crop.top) <= tolerance) edges = edges or EDGE_TOP
        if (inHorizontalRange && abs(y - crop.bottom) <= tolerance) edges = edges or EDGE_BOTTOM
        dragEdges = edges
        if (edges != 0) {
            transformSettings.fillCropRect(dragStartCrop)
            dragStart[0] = x
            dragStart[1] = y
            toImage(dragStart)
        }
    }

    /** Moves the grabbed edges by the drag, in image coordinates, kept inside the image. */
    private fun drag(x: Float, y: Float) {
        val point = floatArrayOf(x, y)
        toImage(point)
        val dx = point[0] - dragStart[0]
        val dy = point[1] - dragStart[1]
        val image = showState.getImageRect()
        val crop = MultiRect.obtain(dragStartCrop)
        // The crop keeps at least this much of the image on each axis while an edge is dragged.
        val minSize = MIN_CROP_FRACTION * min(image.width(), image.height())
        if (dragEdges and EDGE_LEFT != 0) crop.left = min(max(image.left.toFloat(), crop.left + dx), crop.right - minSize)
        if (dragEdges and EDGE_RIGHT != 0) crop.right = max(min(image.right.toFloat(), crop.right + dx), crop.left + minSize)
        if (dragEdges and EDGE_TOP != 0) crop.top = min(max(image.top.toFloat(), crop.top + dy), crop.bottom - minSize)
        if (dragEdges and EDGE_BOTTOM != 0) crop.bottom = max(min(image.bottom.toFloat(), crop.bottom + dy), crop.top + minSize)
        transformSettings.applyCropRect(crop)
        crop.recycle()
        updateTransform()
    }

    /** Maps a screen point into image coordinates, in place. */
    private fun toImage(point: FloatArray) {
        val inverse = canvasTransformation.obtainInverted()
        inverse.mapPoints(point)
        inverse.recycle()
    }

    companion object {
        private const val EDGE_LEFT = 1
        private const val EDGE_TOP = 2
        private const val EDGE_RIGHT = 4
        private const val EDGE_BOTTOM = 8
        private const val TOUCH_TOLERANCE_DP = 24f
        private const val FRAME_WIDTH_DP = 1f
        private const val GRID_WIDTH_DP = 0.5f
        private const val THUMB_WIDTH_DP = 3f
        private const val THUMB_LENGTH_DP = 20f
        private const val MIN_CROP_FRACTION = 0.05f
        private const val SHADE_COLOR = 0x99000000.toInt()
        private const val GRID_COLOR = 0x80FFFFFF.toInt()
    }
}
