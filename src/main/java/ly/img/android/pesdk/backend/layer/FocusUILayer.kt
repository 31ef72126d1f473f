package ly.img.android.pesdk.backend.layer

import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.view.MotionEvent
import app.ContextHolder
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import ly.img.android.pesdk.backend.layer.base.h_2
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.FocusSettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.utils.f_2
import ly.img.android.pesdk.utils.n1_2
import ly.img.android.pesdk.utils.p0_2
import ly.img.android.pesdk.utils.q0_2
import transform.PooledMatrix
import us.calrivo.R

class FocusUILayer(stateHandler: StateHandler) : h_2(stateHandler) {

    private val fadeAnimator: ValueAnimator
    private var animationProgress = 0f

    private val paint: Paint = Paint().apply {
        style = Paint.Style.STROKE
        color = 0x60FFFFFF
        isAntiAlias = true
        isFilterBitmap = true
    }
    private val outlineRect = RectF()
    private var activeThumb = FOCUS_THUMB_TYPE.NONE

    private val focusSettings: FocusSettings
    private val centerThumbBitmap = f_2.b(ContextHolder.context(), R.drawable.imgly_icon_focus_center_thumb)
    private val gradientThumbBitmap = f_2.b(ContextHolder.context(), R.drawable.imgly_icon_focus_gradient_thumb)
    private val transformMatrix = PooledMatrix.permanent()
    private val thumbRect = RectF()
    private val imageFocusRect = q0_2.a2.a()
    private val displayFocusRect = q0_2.a2.a()


    init {
        // fade out animator
        fadeAnimator = ValueAnimator.ofFloat(1f, 0f).apply {
            duration = 500
            startDelay = 2000
            addUpdateListener {
                animationProgress = it.animatedValue as Float
                postInvalidateUi()
            }
        }

        // get setting for focus
        stateHandler.g(FocusSettings::class.java).let {
            focusSettings = it
        }
    }

    override fun isRelativeToCrop(): Boolean = false

    /**
     * All FocusUILayer instances count as equal, so a collection keyed on layers holds at most one
     * of them.
     */
    override fun equals(other: Any?): Boolean =
            other != null && FocusUILayer::class.java == other.javaClass

    override fun hashCode(): Int = FocusUILayer::class.java.hashCode()

    override fun onMotionEvent(event: p0_2) {
        // Only LINEAR, MIRRORED and RADIAL have handles, so in any other mode touches are ignored
        // here and nothing is drawn in onDrawUI.
        if (!isEnabled || !FOCUS_MODES.contains(focusSettings.focusMode)) {
            return
        }

        val effectiveEvent = event.f
        val pointerCount = event.j()

        when (event.b.actionMasked) {
            MotionEvent.ACTION_DOWN -> setFadeActive(true)
            MotionEvent.ACTION_UP -> setFadeActive(false)
        }

        updateFocusRects()
        val focusCurrent = imageFocusRect

        // Both branches depend on updateFocusRects having just refreshed both rects with the
        // current image size.
        if (event.d) {
            // update the current focus instance with current settings
            imageFocusRect.S(
                    focusSettings.focusX, focusSettings.focusY,
                    focusSettings.focusInnerRadius,
                    focusSettings.focusOuterRadius,
                    focusSettings.focusAngle)

            // with a single pointer, find out which thumb is touched
            if (pointerCount == 1) {
                val touchPos = effectiveEvent.p()
                // The two outer thumbs sit `height` above and below the centre on the unrotated
                // vertical axis; the rotation below turns them into screen positions.
                val thumbPos = floatArrayOf(
                        focusCurrent.r(), focusCurrent.t() - focusCurrent.j(),
                        focusCurrent.r(), focusCurrent.t() + focusCurrent.j())

                // rotate the thumb axes and determine the nearest
                mapPointsByRotation(
                        focusCurrent.r(), focusCurrent.t(),
                        focusCurrent.v(),
                        thumbPos)

                val dist1 = n1_2.c(touchPos[0], touchPos[1], thumbPos[0], thumbPos[1])
                val dist2 = n1_2.c(touchPos[0], touchPos[1], thumbPos[2], thumbPos[3])
                // Linear mode draws only one gradient thumb, so only the first position counts as
                // a hit.
                val minDist = if (focusSettings.focusMode == FocusSettings.MODE.LINEAR) {
                    dist1
                } else {
                    Math.min(dist1, dist2)
                }

                activeThumb = when {
                    // The hit radius is 24 dp scaled by density, e.g. 72 px at density 3. Outer
                    // thumbs take priority over the inner edge.
                    minDist <= TOUCH_TOLERANCE_DP * uiDensity -> FOCUS_THUMB_TYPE.OUTER_RADIUS
                    else -> {
                        val innerDist: Float? = when (focusSettings.focusMode) {
                            FocusSettings.MODE.NO_FOCUS, FocusSettings.MODE.GAUSSIAN,
                            FocusSettings.MODE.LINEAR -> null

                            FocusSettings.MODE.RADIAL -> abs(focusCurrent.w()
                                    - n1_2.c(
                                    touchPos[0], touchPos[1],
                                    focusCurrent.r(), focusCurrent.t()))

                            FocusSettings.MODE.MIRRORED -> {
                                // The touch is rotated back by the negative rotation so that the
                                // two mirrored lines become horizontal at centre.y ± radius. The
                                // smaller distance to either line decides the hit.
                                val p = floatArrayOf(touchPos[0], touchPos[1])
                                mapPointsByRotation(
                                        focusCurrent.r(), focusCurrent.t(),
                                        -focusCurrent.v(),
                                        p)

                                val yDistToCenter = p[1] - focusCurrent.t()
                                Math.min(
                                        abs(focusCurrent.w() + yDistToCenter),
                                        abs(p[1] - focusCurrent.t() - focusCurrent.w()))
                            }
                        }

                        if (innerDist != null && TOUCH_TOLERANCE_DP * uiDensity >= innerDist) FOCUS_THUMB_TYPE.INNER_RADIUS else FOCUS_THUMB_TYPE.NONE
                    }
                }


                // update the current pivot point if necessary
                if ((activeThumb == FOCUS_THUMB_TYPE.INNER_RADIUS && focusSettings.focusMode == FocusSettings.MODE.RADIAL) ||
                        activeThumb == FOCUS_THUMB_TYPE.OUTER_RADIUS) {
                    effectiveEvent.z(focusCurrent.r(), focusCurrent.t())
                }
            }
        } else {
            // To apply completely new focus settings, we need to set a normalized focus instance
            displayFocusRect.U(
                    focusCurrent.D(), focusCurrent.E(),
                    focusCurrent.H(), focusCurrent.B(),
                    focusCurrent.G())

            // update the current pivot point if necessary
            if ((activeThumb == FOCUS_THUMB_TYPE.INNER_RADIUS && focusSettings.focusMode == FocusSettings.MODE.RADIAL) ||
                    activeThumb == FOCUS_THUMB_TYPE.OUTER_RADIUS) {
                effectiveEvent.z(focusCurrent.r(), focusCurrent.t())
            }

            // 1 => obtain transform difference
            val differenceDTO = effectiveEvent.obtainTransformDifference()

            // 2 => find new settings
            when (activeThumb) {
                FOCUS_THUMB_TYPE.INNER_RADIUS -> when (focusSettings.focusMode) {
                    FocusSettings.MODE.RADIAL -> {
                        displayFocusRect.R(displayFocusRect.w() + differenceDTO.c)
                    }
                    FocusSettings.MODE.MIRRORED -> {
                        // For the mirrored inner edge, both points of the gesture are rotated into
                        // focus-local space, so only their vertical movement widens or narrows the
                        // band.
                        val mCurrent = a_5
                        val pArray = floatArrayOf(
                                differenceDTO.s,
                                differenceDTO.H,
                                differenceDTO.L,
                                differenceDTO.M)
                        mapPointsByRotation(
                                focusCurrent.r(),
                                focusCurrent.t(),
                                mCurrent.mapAngle(-focusCurrent.v()),
                                pArray)

                        // We have to check if we are above or below of our center
                        var distance = if (pArray[3] < focusCurrent.t() != mCurrent.isFlipped) {
                            pArray[3] - pArray[1]
                        } else {
                            pArray[1] - pArray[3]
                        }

                        displayFocusRect.R(displayFocusRect.w() + distance)
                    }
                    FocusSettings.MODE.NO_FOCUS, FocusSettings.MODE.GAUSSIAN,
                    FocusSettings.MODE.LINEAR -> {
                    }
                }
                // The outer thumb both rotates and stretches the gradient height in one drag.
                FOCUS_THUMB_TYPE.OUTER_RADIUS -> {
                    // rotate first .. add diff
                    displayFocusRect.Q(displayFocusRect.v() + differenceDTO.d)

                    // increase the height
                    displayFocusRect.M(displayFocusRect.j() + differenceDTO.c)

                    // keep the radius at half the height in linear mode
                    if (focusSettings.focusMode == FocusSettings.MODE.LINEAR) {
                        // In linear mode the radius always follows the height, e.g. a height of
                        // 100 gives a radius of 50.
                        displayFocusRect.R(displayFocusRect.j() / 2)
                    }
                }
                else -> {


                    // 0 => move the center
                    displayFocusRect.O(differenceDTO.e, differenceDTO.f)

                    // 1 => rotate first .. add diff // 2 => scale focus height& radius
                    displayFocusRect.Q(displayFocusRect.v() + differenceDTO.d)
                    // The centre drag scales radius and height by the same factor, keeping their
                    // ratio. For example, factor 1.5 turns 40/80 into 60/120.
                    displayFocusRect.R(displayFocusRect.w() * differenceDTO.g)
                    displayFocusRect.M(displayFocusRect.j() * differenceDTO.g)

                    // 3 => clamp the location
                    val showState = showState
                    MultiRect.M().let { rect ->
                        showState.A(rect, a_5)
                        // Clamping keeps the focus centre inside this rect. If centre.x is 1200
                        // and right is 1000, distX is -200, and the image rect is shifted by the
                        // same -200.
                        val targetX = displayFocusRect.r().coerceIn(rect.left, rect.right)
                        val targetY = displayFocusRect.t().coerceIn(rect.top, rect.bottom)
                        val distX = targetX - displayFocusRect.r()
                        val distY = targetY - displayFocusRect.t()

                        // If the center was clamped, shift the image focus by the same amount
                        if (distX != 0f || distY != 0f) {
                            q0_2.L(
                                    imageFocusRect,
                                    imageFocusRect.r() + distX,
                                    imageFocusRect.t() + distY,
                                    0f, 12)
                        }

                        // update the location
                        displayFocusRect.N(targetX, targetY)
                        // The pooled rect goes back to its pool only after every read of it.
                        rect.a()
                    }
                }
            }

            // First do some conversions
            val settingsX = displayFocusRect.x()
            val settingsY = displayFocusRect.y()
            val normalizedRotation = displayFocusRect.G()
            val width = displayFocusRect.H()
            // Width and height are divided by the image scale, so the stored settings stay
            // independent of the current zoom.
            val imageScale = displayFocusRect.A()

            // 2 => apply the settings
            focusSettings.setFocusPosition(
                    settingsX,
                    settingsY,
                    width / imageScale,
                    displayFocusRect.B() / imageScale,
                    normalizedRotation
            )
            // recycle the event
            differenceDTO.a()
        }
        // The event is recycled on both paths, after every read of effectiveEvent.
        effectiveEvent.a()
        postInvalidateUi()
    }

    override fun onDrawUI(canvas: Canvas) {
        if (!isEnabled || !FOCUS_MODES.contains(focusSettings.focusMode)) {
            return
        }
        updateFocusRects()

        // update the current focus instance with current settings
        displayFocusRect.S(
                focusSettings.focusX, focusSettings.focusY,
                focusSettings.focusInnerRadius,
                focusSettings.focusOuterRadius,
                focusSettings.focusAngle)

        val currentConvertedFocus = displayFocusRect
        val centerX = currentConvertedFocus.r()
        val centerY = currentConvertedFocus.t()
        val rotation = currentConvertedFocus.v()
        val radius = currentConvertedFocus.w()
        val height = currentConvertedFocus.j()

        if (animationProgress > 0f) {
            paint.strokeWidth = 2 * uiDensity
            // The alpha peaks at 0x80 (128) while the fade is at 1. It then fades to 0, and at 0
            // nothing is drawn.
            paint.alpha = (animationProgress * 0x80).roundToInt()

            when (focusSettings.focusMode) {
                FocusSettings.MODE.RADIAL -> {
                    outlineRect.set(
                            centerX - radius, centerY - radius,
                            centerX + radius, centerY + radius)
                    canvas.drawOval(outlineRect, paint)
                    drawCenterThumb(canvas, centerX, centerY, rotation, radius)
                    drawGradientThumb(canvas, centerX, centerY, rotation, height, THUMB_ALIGNMENT.BOTTOM)
                    // Adding 180° places the second thumb opposite the first, at the same distance
                    // from the centre.
                    drawGradientThumb(canvas, centerX, centerY, rotation + 180, height, THUMB_ALIGNMENT.BOTTOM)
                }
                FocusSettings.MODE.MIRRORED -> {
                    // Five times the larger side makes the lines long enough to cross the whole
                    // view at any rotation.
                    val lineLengths = max(b.width(), b.height()) * 5f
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
                FocusSettings.MODE.LINEAR -> {
                    val lineLengths = max(b.width(), b.height()) * 5f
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

    @Synchronized
    private fun mapPointsByRotation(x: Float, y: Float, rotation: Float, array: FloatArray) {
        transformMatrix.reset()
        transformMatrix.setRotate(rotation, x, y)
        transformMatrix.mapPoints(array)
    }

    /**
     * Pressing holds the overlay fully visible. Releasing restarts the fade from 1: it waits 2 s
     * and then fades over 0.5 s.
     */
    private fun setFadeActive(isFadeActive: Boolean) {
        if (isFadeActive) {
            fadeAnimator.cancel()
            animationProgress = 1f
        } else {
            // The progress is reset before the restart, so the overlay stays visible during the
            // start delay even if a fade was halfway through.
            animationProgress = 1f
            fadeAnimator.cancel()
            fadeAnimator.start()
        }
        postInvalidateUi()
    }

    private fun drawCenterThumb(canvas: Canvas, centerX: Float, centerY: Float, rotation: Float, radius: Float) {
        canvas.save()

        transformMatrix.reset()
        transformMatrix.setRotate(rotation, centerX, centerY)
        canvas.concat(transformMatrix)

        val width = centerThumbBitmap.width / 2f
        val height = centerThumbBitmap.height / 2f
        // The thumb is capped at the radius, so a small focus circle never gets an oversized
        // centre icon.
        val radiusX = min(width, radius)
        val radiusY = min(height, radius)
        thumbRect.set(centerX - radiusX, centerY - radiusY, centerX + radiusX, centerY + radiusY)
        canvas.drawBitmap(centerThumbBitmap, null, thumbRect, paint)
        canvas.restore()
    }

    private fun drawGradientThumb(canvas: Canvas, centerX: Float, centerY: Float,
                                  rotation: Float, height: Float, alignment: THUMB_ALIGNMENT) {
        canvas.save()

        transformMatrix.reset()
        transformMatrix.setRotate(rotation, centerX, centerY)
        canvas.concat(transformMatrix)

        when (alignment) {
            // BOTTOM puts the bitmap's lower edge at `height` above the centre in the rotated
            // frame. CENTER instead centres the bitmap on that point.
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

    override fun f(state: EditorShowState?) {
        super.f(state)
    }

    override fun setImageRect(rect: Rect) {
        postInvalidateUi()
    }

    private fun updateFocusRects() {
        // update both focus transforms with the current image size
        val showImage = showState.w()
        // The image rect and the display rect both get the same image size, so conversions between
        // them stay consistent.
        with(imageFocusRect) {
            b0(a_5, showImage.width(), showImage.height())
        }

        with(displayFocusRect) {
            b0(a_5, showImage.width(), showImage.height())
        }
    }

    companion object {
        private const val TOUCH_TOLERANCE_DP = 24f

        private val FOCUS_MODES = arrayListOf(
                FocusSettings.MODE.LINEAR,
                FocusSettings.MODE.MIRRORED,
                FocusSettings.MODE.RADIAL)
    }

    override fun onActivated() {
        super.onActivated()
        postInvalidateUi()
    }

    override fun doRespondOnClick(event: p0_2): Boolean = false

    override fun onDeactivated() {
        super.onDeactivated()
        postInvalidateUi()
    }

    private enum class FOCUS_THUMB_TYPE {
        NONE,
        INNER_RADIUS,
        OUTER_RADIUS
    }

}
