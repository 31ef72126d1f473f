/*
 * Draws an editable outline of the focus region and turns touch gestures into new FocusSettings
 * values. The overlay supports radial, mirrored and linear modes. Two pooled TransformedVector
 * instances link stored settings and stage coordinates, and updateFocusRects refreshes both before
 * each event or draw. When the tracker is dirty, a single pointer chooses which thumb is held.
 * Later events apply the tracker's transform difference to displayFocusRect, convert it back to
 * normalized source values and write it into focusSettings. A ValueAnimator fades the overlay out
 * after the finger lifts.
 */
package ly.img.android.pesdk.backend.layer

import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.view.MotionEvent
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import app.pool.TransformMatrix
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import ly.img.android.pesdk.backend.layer.base.UILayer
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.FocusSettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.utils.AppContext
import ly.img.android.pesdk.utils.MathUtils
import ly.img.android.pesdk.utils.TouchTracker
import ly.img.android.pesdk.utils.TransformedVector
import us.calrivo.R

class FocusUILayer(stateHandler: StateHandler) : UILayer(stateHandler) {

    /**
     * Runs from 1 to 0 and writes each frame into animationProgress, so the overlay fades from
     * full to invisible.
     */
    private val fadeAnimator: ValueAnimator
    /**
     * Drawing only happens while this is above 0. It is scaled to paint alpha, so 1 gives 128
     * (0x80) and 0.5 gives 64.
     */
    private var animationProgress = 0f

    /**
     * Used for both the outlines and the thumb bitmaps. onDrawUI overwrites its alpha before every
     * draw, so the alpha in this color is replaced.
     */
    private val paint: Paint = Paint().apply {
        style = Paint.Style.STROKE
        color = 0x60FFFFFF
        isAntiAlias = true
        isFilterBitmap = true
    }
    private val outlineRect = RectF()
    /**
     * Chosen only when a dirty single-pointer event arrives. It is kept across the following move
     * events, which decide from it what the drag changes.
     */
    private var activeThumb = FOCUS_THUMB_TYPE.NONE

    /**
     * Assigned in init from the state handler. It is read on every event and draw and written
     * through setFocusPosition.
     */
    val focusSettings: FocusSettings
    /**
     * Decoded once per layer instance. The !! throws if the drawable cannot be loaded.
     */
    private val centerThumbBitmap = ContextCompat.getDrawable(AppContext.getContext(), R.drawable.imgly_icon_focus_center_thumb)!!.toBitmap()
    private val gradientThumbBitmap = ContextCompat.getDrawable(AppContext.getContext(), R.drawable.imgly_icon_focus_gradient_thumb)!!.toBitmap()
    /**
     * Shared by mapPointsByRotation and both thumb-drawing helpers, and each of them resets it
     * before use.
     */
    private val transformMatrix = TransformMatrix.permanent()
    private val thumbRect = RectF()
    /**
     * Held for the whole layer lifetime. It is filled from the settings at gesture start to place
     * the thumbs, and its source values seed each drag step.
     */
    private val imageFocusRect = TransformedVector.pool.acquire()
    /**
     * The working copy edited during a drag. onDrawUI also refills it from the stored settings
     * each frame.
     */
    private val displayFocusRect = TransformedVector.pool.acquire()


    init {
        // fade out animator
        fadeAnimator = ValueAnimator.ofFloat(1f, 0f).apply {
            // The overlay stays fully visible for 2 s after release, then fades over 0.5 s.
            duration = 500
            startDelay = 2000
            addUpdateListener {
                animationProgress = it.animatedValue as Float
                postInvalidateUi()
            }
        }

        // get setting for focus
        stateHandler.g(FocusSettings::class.java).let {
            // Assigned here because the property is a val declared without an initializer.
            focusSettings = it
        }
    }

    override fun isRelativeToCrop(): Boolean = false

    /**
     * Every FocusUILayer equals every other one, and hashCode matches, so any two instances count
     * as duplicates in sets or maps.
     */
    override fun equals(other: Any?): Boolean =
            other != null && FocusUILayer::class.java == other.javaClass

    override fun hashCode(): Int = FocusUILayer::class.java.hashCode()

    override fun onMotionEvent(event: TouchTracker) {
        // Only LINEAR, MIRRORED and RADIAL have an interactive overlay, so events are ignored in
        // other modes and while disabled.
        if (!isEnabled || !FOCUS_MODES.contains(focusSettings.focusMode)) {
            return
        }

        // StageView owns and recycles the tracker; its points are already in the stage space of canvasTransformation.
        val effectiveEvent = event
        val pointerCount = event.event.pointerCount

        // A touch down keeps the overlay fully visible. Lifting the finger restarts the delayed
        // fade.
        when (event.event.actionMasked) {
            MotionEvent.ACTION_DOWN -> setFadeActive(true)
            MotionEvent.ACTION_UP -> setFadeActive(false)
        }

        // Must run before any destination value is read, so both transforms use the current canvas
        // transformation and image size.
        updateFocusRects()
        val focusCurrent = imageFocusRect

        if (event.dirty) {
            // update the current focus instance with current settings
            imageFocusRect.setSourceRect(
                    focusSettings.focusX.toDouble(), focusSettings.focusY.toDouble(),
                    focusSettings.focusInnerRadius.toDouble(),
                    focusSettings.focusOuterRadius.toDouble(),
                    focusSettings.focusAngle)

            // with a single pointer, find out which thumb is touched
            if (pointerCount == 1) {
                val touchPos = effectiveEvent.mappedPoint
                // Two gradient thumb points, at destinationHeight above and below the center in
                // the unrotated frame. They are then rotated by the focus rotation, the same
                // places drawGradientThumb draws at rotation and rotation + 180.
                val thumbPos = floatArrayOf(
                        focusCurrent.destinationX, focusCurrent.destinationY - focusCurrent.destinationHeight,
                        focusCurrent.destinationX, focusCurrent.destinationY + focusCurrent.destinationHeight)

                // rotate the thumb axes and determine the nearest
                mapPointsByRotation(
                        focusCurrent.destinationX, focusCurrent.destinationY,
                        focusCurrent.destinationRotation,
                        thumbPos)

                val dist1 = MathUtils.distance(touchPos[0], touchPos[1], thumbPos[0], thumbPos[1])
                val dist2 = MathUtils.distance(touchPos[0], touchPos[1], thumbPos[2], thumbPos[3])
                // Linear mode draws only the first gradient thumb, so only dist1 can hit it.
                val minDist = if (focusSettings.focusMode == FocusSettings.MODE.LINEAR) {
                    dist1
                } else {
                    Math.min(dist1, dist2)
                }

                activeThumb = when {
                    // The outer thumb is checked first and wins within 24 dp; at density 3 that is
                    // 72 px.
                    minDist <= TOUCH_TOLERANCE_DP * uiDensity -> FOCUS_THUMB_TYPE.OUTER_RADIUS
                    else -> {
                        // innerDist is the touch distance to the inner edge. It is null for modes
                        // that have no inner handle.
                        val innerDist: Float? = when (focusSettings.focusMode) {
                            FocusSettings.MODE.NO_FOCUS, FocusSettings.MODE.GAUSSIAN,
                            FocusSettings.MODE.LINEAR -> null

                            // The distance to the circle of inner radius. For example, radius 100
                            // and a touch 90 px from the center give 10.
                            FocusSettings.MODE.RADIAL -> abs(focusCurrent.destinationWidth
                                    - MathUtils.distance(
                                    touchPos[0], touchPos[1],
                                    focusCurrent.destinationX, focusCurrent.destinationY))

                            FocusSettings.MODE.MIRRORED -> {
                                // The touch is unrotated about the center, which makes the two
                                // mirrored lines horizontal at center y ± width. The smaller
                                // distance to either line is kept.
                                val p = floatArrayOf(touchPos[0], touchPos[1])
                                mapPointsByRotation(
                                        focusCurrent.destinationX, focusCurrent.destinationY,
                                        -focusCurrent.destinationRotation,
                                        p)

                                val yDistToCenter = p[1] - focusCurrent.destinationY
                                Math.min(
                                        abs(focusCurrent.destinationWidth + yDistToCenter),
                                        abs(p[1] - focusCurrent.destinationY - focusCurrent.destinationWidth))
                            }
                        }

                        // NONE means the whole region is dragged, rotated and scaled.
                        if (innerDist != null && TOUCH_TOLERANCE_DP * uiDensity >= innerDist) FOCUS_THUMB_TYPE.INNER_RADIUS else FOCUS_THUMB_TYPE.NONE
                    }
                }


                // update the current pivot point if necessary
                if ((activeThumb == FOCUS_THUMB_TYPE.INNER_RADIUS && focusSettings.focusMode == FocusSettings.MODE.RADIAL) ||
                        activeThumb == FOCUS_THUMB_TYPE.OUTER_RADIUS) {
                    // Only radial inner drags and outer-thumb drags use the focus center as the
                    // tracker point; mirrored inner drags and whole-region drags keep the touch
                    // point.
                    effectiveEvent.setPoint(focusCurrent.destinationX, focusCurrent.destinationY)
                }
            }
        } else {
            // To apply completely new focus settings, we need to set a normalized focus instance
            displayFocusRect.setSourceRectRaw(
                    focusCurrent.sourceX, focusCurrent.sourceY,
                    focusCurrent.sourceWidth, focusCurrent.sourceHeight,
                    focusCurrent.sourceRotation)

            // update the current pivot point if necessary
            if ((activeThumb == FOCUS_THUMB_TYPE.INNER_RADIUS && focusSettings.focusMode == FocusSettings.MODE.RADIAL) ||
                    activeThumb == FOCUS_THUMB_TYPE.OUTER_RADIUS) {
                // Re-applied on every move event, not only when the thumb was chosen.
                effectiveEvent.setPoint(focusCurrent.destinationX, focusCurrent.destinationY)
            }

            // 1 => obtain transform difference
            val differenceDTO = effectiveEvent.state

            // 2 => find new settings
            when (activeThumb) {
                // Width is the inner radius, as the setSourceRect and setFocusPosition argument
                // order shows.
                FOCUS_THUMB_TYPE.INNER_RADIUS -> when (focusSettings.focusMode) {
                    FocusSettings.MODE.RADIAL -> {
                        displayFocusRect.destinationWidth = displayFocusRect.destinationWidth + differenceDTO.distanceDiff
                    }
                    FocusSettings.MODE.MIRRORED -> {
                        // The canvas transformation supplies mapRotation for the rotation angle
                        // and isFlipped for the sign test below.
                        val mCurrent = canvasTransformation
                        // The start and current points are rotated into the focus-aligned frame,
                        // where the mirrored lines are horizontal.
                        val pArray = floatArrayOf(
                                differenceDTO.startX,
                                differenceDTO.startY,
                                differenceDTO.currentX,
                                differenceDTO.currentY)
                        mapPointsByRotation(
                                focusCurrent.destinationX,
                                focusCurrent.destinationY,
                                mCurrent.mapRotation(-focusCurrent.destinationRotation),
                                pArray)

                        // We have to check if we are above or below of our center
                        var distance = if (pArray[3] < focusCurrent.destinationY == mCurrent.isFlipped) {
                            // The width grows when the finger moves away from the center line. For
                            // example, with no flip and center y 500, moving from 600 to 620 adds
                            // 20, and moving from 400 to 380 also adds 20. A flipped canvas swaps
                            // the two cases.
                            pArray[3] - pArray[1]
                        } else {
                            pArray[1] - pArray[3]
                        }

                        displayFocusRect.destinationWidth = displayFocusRect.destinationWidth + distance
                    }
                    // These modes have no inner handle, so nothing changes.
                    FocusSettings.MODE.NO_FOCUS, FocusSettings.MODE.GAUSSIAN,
                    FocusSettings.MODE.LINEAR -> {
                    }
                }
                // Height is the outer radius: the distance at which the gradient thumbs sit.
                FOCUS_THUMB_TYPE.OUTER_RADIUS -> {
                    // rotate first .. add diff
                    displayFocusRect.destinationRotation = displayFocusRect.destinationRotation + differenceDTO.angleDiff

                    // increase the height
                    displayFocusRect.destinationHeight = displayFocusRect.destinationHeight + differenceDTO.distanceDiff

                    // keep the radius at half the height in linear mode
                    if (focusSettings.focusMode == FocusSettings.MODE.LINEAR) {
                        // For example, height 200 gives an inner radius of 100.
                        displayFocusRect.destinationWidth = displayFocusRect.destinationHeight / 2
                    }
                }
                else -> {


                    // 0 => move the center
                    displayFocusRect.translateDestination(differenceDTO.xDiff, differenceDTO.yDiff)

                    // 1 => rotate first .. add diff // 2 => scale focus height& radius
                    displayFocusRect.destinationRotation = displayFocusRect.destinationRotation + differenceDTO.angleDiff
                    // Inner and outer radius scale together, so a pinch keeps their ratio.
                    displayFocusRect.destinationWidth = displayFocusRect.destinationWidth * differenceDTO.scale
                    displayFocusRect.destinationHeight = displayFocusRect.destinationHeight * differenceDTO.scale

                    // 3 => clamp the location
                    val showState = showState
                    // Pooled rect filled with the image bounds in stage space and returned to the
                    // pool after use.
                    MultiRect.obtain().let { rect ->
                        showState.applyTransformToRect(canvasTransformation, rect)
                        // Keeps the center inside the image. For example, right 1000 and x 1030
                        // give target 1000 and distX −30.
                        val targetX = displayFocusRect.destinationX.coerceIn(rect.left, rect.right)
                        val targetY = displayFocusRect.destinationY.coerceIn(rect.top, rect.bottom)
                        val distX = targetX - displayFocusRect.destinationX
                        val distY = targetY - displayFocusRect.destinationY

                        // If the center was clamped, shift the image focus by the same amount
                        if (distX != 0f || distY != 0f) {
                            imageFocusRect.setDestinationRect(
                                    imageFocusRect.destinationX + distX,
                                    imageFocusRect.destinationY + distY)
                        }

                        // update the location
                        displayFocusRect.setDestinationPosition(targetX, targetY)
                        rect.recycle2()
                    }
                }
            }

            // First do some conversions
            val settingsX = displayFocusRect.sourceXNorm.toFloat()
            // Position is stored normalized. Width and height are divided by minContextSize, so a
            // width of 120 with minContextSize 600 is stored as 0.2.
            val settingsY = displayFocusRect.sourceYNorm.toFloat()
            val normalizedRotation = displayFocusRect.sourceRotation
            val width = displayFocusRect.sourceWidth
            val imageScale = displayFocusRect.minContextSize.toFloat()

            // 2 => apply the settings
            focusSettings.setFocusPosition(
                    settingsX,
                    settingsY,
                    width / imageScale,
                    displayFocusRect.sourceHeight / imageScale,
                    normalizedRotation
            )
            // recycle the event
            differenceDTO.recycle2()
        }
        // Redraws after every handled event, whether or not the settings changed.
        postInvalidateUi()
    }

    /**
     * Draws from the stored settings, not from the drag copy, because displayFocusRect is refilled
     * from focusSettings here.
     */
    override fun onDrawUI(canvas: Canvas) {
        if (!isEnabled || !FOCUS_MODES.contains(focusSettings.focusMode)) {
            return
        }
        updateFocusRects()

        // update the current focus instance with current settings
        displayFocusRect.setSourceRect(
                focusSettings.focusX.toDouble(), focusSettings.focusY.toDouble(),
                focusSettings.focusInnerRadius.toDouble(),
                focusSettings.focusOuterRadius.toDouble(),
                focusSettings.focusAngle)

        val currentConvertedFocus = displayFocusRect
        val centerX = currentConvertedFocus.destinationX
        val centerY = currentConvertedFocus.destinationY
        val rotation = currentConvertedFocus.destinationRotation
        val radius = currentConvertedFocus.destinationWidth
        val height = currentConvertedFocus.destinationHeight

        // Nothing is drawn once the fade has finished.
        if (animationProgress > 0f) {
            // A 2 dp stroke, scaled by the screen density.
            paint.strokeWidth = 2 * uiDensity
            paint.alpha = (animationProgress * 0x80).roundToInt()

            when (focusSettings.focusMode) {
                // A circle at the inner radius, plus gradient thumbs at the outer radius above and
                // below the center.
                FocusSettings.MODE.RADIAL -> {
                    outlineRect.set(
                            centerX - radius, centerY - radius,
                            centerX + radius, centerY + radius)
                    canvas.drawOval(outlineRect, paint)
                    drawCenterThumb(canvas, centerX, centerY, rotation, radius)
                    drawGradientThumb(canvas, centerX, centerY, rotation, height, THUMB_ALIGNMENT.BOTTOM)
                    drawGradientThumb(canvas, centerX, centerY, rotation + 180, height, THUMB_ALIGNMENT.BOTTOM)
                }
                FocusSettings.MODE.MIRRORED -> {
                    // Five times the larger image side, so the lines reach past the image at any
                    // rotation. A 1000×800 image gives 5000 px on each side.
                    val lineLengths = max(imageRect.width(), imageRect.height()) * 5f
                    // Two parallel lines at ±radius from the center, rotated together about the
                    // center.
                    val pArray = floatArrayOf(
                            centerX - lineLengths, centerY - radius,
                            centerX + lineLengths, centerY - radius,
                            centerX - lineLengths, centerY + radius,
                            centerX + lineLengths, centerY + radius)
                    mapPointsByRotation(centerX, centerY, rotation, pArray)

                    canvas.drawLine(pArray[0], pArray[1], pArray[2], pArray[3], paint)
                    canvas.drawLine(pArray[4], pArray[5], pArray[6], pArray[7], paint)
                    drawCenterThumb(canvas, centerX, centerY, rotation, radius)
                    drawGradientThumb(canvas, centerX, centerY, rotation, height, THUMB_ALIGNMENT.BOTTOM)
                    drawGradientThumb(canvas, centerX, centerY, rotation + 180, height, THUMB_ALIGNMENT.BOTTOM)
                }
                // A single line through the center and one gradient thumb, matching the single
                // thumb that the linear hit test checks.
                FocusSettings.MODE.LINEAR -> {
                    val lineLengths = max(imageRect.width(), imageRect.height()) * 5f
                    val pArray = floatArrayOf(
                            centerX - lineLengths, centerY,
                            centerX + lineLengths, centerY)
                    mapPointsByRotation(centerX, centerY, rotation, pArray)

                    drawCenterThumb(canvas, centerX, centerY, rotation, radius)
                    canvas.drawLine(pArray[0], pArray[1], pArray[2], pArray[3], paint)
                    drawGradientThumb(canvas, centerX, centerY, rotation, height, THUMB_ALIGNMENT.CENTER)
                }
                else -> {
                }
            }
        }
    }

    /**
     * Rotates the points in place about (x, y) by a rotation given in degrees, locking on this
     * layer instance.
     */
    @Synchronized
    private fun mapPointsByRotation(x: Float, y: Float, rotation: Float, array: FloatArray) {
        transformMatrix.reset()
        transformMatrix.setRotate(rotation, x, y)
        transformMatrix.mapPoints(array)
    }

    /**
     * true cancels any pending fade and shows the overlay fully. false shows it fully, then
     * cancels and restarts the fade, so a running fade starts over from 1.
     */
    private fun setFadeActive(isFadeActive: Boolean) {
        if (isFadeActive) {
            fadeAnimator.cancel()
            animationProgress = 1f
        } else {
            animationProgress = 1f
            fadeAnimator.cancel()
            fadeAnimator.start()
        }
        postInvalidateUi()
    }

    /**
     * Shows the focus overlay after a focus change: [active] holds it visible, false lets it fade
     * out again (see [setFadeActive]).
     */
    fun refreshFocus(active: Boolean) = setFadeActive(active)

    /**
     * Draws in a frame rotated about the center, and canvas.restore undoes the rotation. Each
     * half-size is capped at the radius, so a 64 px bitmap with radius 20 is drawn at 40×40.
     */
    private fun drawCenterThumb(canvas: Canvas, centerX: Float, centerY: Float, rotation: Float, radius: Float) {
        canvas.save()

        transformMatrix.reset()
        transformMatrix.setRotate(rotation, centerX, centerY)
        canvas.concat(transformMatrix)

        val width = centerThumbBitmap.width / 2f
        val height = centerThumbBitmap.height / 2f
        val radiusX = min(width, radius)
        val radiusY = min(height, radius)
        thumbRect.set(centerX - radiusX, centerY - radiusY, centerX + radiusX, centerY + radiusY)
        canvas.drawBitmap(centerThumbBitmap, null, thumbRect, paint)
        canvas.restore()
    }

    /**
     * Draws in a frame rotated about the center. BOTTOM puts the bitmap's bottom edge at height
     * above the center; CENTER centers the bitmap on that point. A rotation of +180 moves it below
     * the center.
     */
    private fun drawGradientThumb(canvas: Canvas, centerX: Float, centerY: Float,
                                  rotation: Float, height: Float, alignment: THUMB_ALIGNMENT) {
        canvas.save()

        transformMatrix.reset()
        transformMatrix.setRotate(rotation, centerX, centerY)
        canvas.concat(transformMatrix)

        when (alignment) {
            THUMB_ALIGNMENT.BOTTOM -> thumbRect.set(
                    centerX - gradientThumbBitmap.width / 2f,
                    centerY - gradientThumbBitmap.height - height,
                    centerX + gradientThumbBitmap.width / 2f,
                    centerY - height)
            THUMB_ALIGNMENT.CENTER -> thumbRect.set(
                    centerX - gradientThumbBitmap.width / 2f,
                    centerY - gradientThumbBitmap.height / 2f - height,
                    centerX + gradientThumbBitmap.width / 2f,
                    centerY + gradientThumbBitmap.height / 2f - height)
        }
        canvas.drawBitmap(gradientThumbBitmap, null, thumbRect, paint)
        canvas.restore()
    }

    private enum class THUMB_ALIGNMENT {
        CENTER,
        BOTTOM,
    }

    override fun onWorldTransformationChanged(state: EditorShowState?) {
        super.onWorldTransformationChanged(state)
    }

    /**
     * The given rect is ignored, because updateFocusRects reads the image rect from showState on
     * every event and draw.
     */
    override fun setImageRect(rect: Rect) {
        postInvalidateUi()
    }

    /**
     * Both transforms get the same context, so the source and destination values of the two stay
     * comparable.
     */
    private fun updateFocusRects() {
        // update both focus transforms with the current image size
        val showImage = showState.getImageRect()
        with(imageFocusRect) {
            setContext(canvasTransformation, showImage.width(), showImage.height())
        }

        with(displayFocusRect) {
            setContext(canvasTransformation, showImage.width(), showImage.height())
        }
    }

    companion object {
        /**
         * Touch slop for the thumbs, multiplied by uiDensity before use.
         */
        private const val TOUCH_TOLERANCE_DP = 24f

        /**
         * The only modes in which this layer draws or reacts to touch.
         */
        private val FOCUS_MODES = arrayListOf(
                FocusSettings.MODE.LINEAR,
                FocusSettings.MODE.MIRRORED,
                FocusSettings.MODE.RADIAL)
    }

    /**
     * Redraws so the overlay follows the new activation state.
     */
    override fun onActivated() {
        super.onActivated()
        postInvalidateUi()
    }

    /**
     * Taps are never consumed by this layer.
     */
    override fun doRespondOnClick(event: TouchTracker): Boolean = false

    override fun onDeactivated() {
        super.onDeactivated()
        postInvalidateUi()
    }

    /**
     * Which handle the current drag holds. NONE moves, rotates and scales the whole region.
     */
    private enum class FOCUS_THUMB_TYPE {
        NONE,
        INNER_RADIUS,
        OUTER_RADIUS
    }

}
