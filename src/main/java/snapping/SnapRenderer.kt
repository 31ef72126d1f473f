package snapping

import android.graphics.Canvas
import android.graphics.Paint
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.utils.AppContext
import ly.img.android.pesdk.utils.TransformedVector
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.max
import kotlin.math.sin

/**
 * Snaps a sprite (sticker, text, text design) that is dragged over the image: its centre to the
 * image's centre lines, its edges to the padding lines inside the image, and its rotation to the
 * [rotationSteps] (degrees), each when it comes within [snapRangeDp] of the target. While a drag
 * is snapped, [draw] shows the guide lines it snapped to; [reset] ends a gesture.
 *
 * The paddings are fractions of the image's width (left, right) and height (top, bottom).
 */
class SnapRenderer(
    snapRangeDp: Float,
    private val paddingLeft: Float,
    private val paddingTop: Float,
    private val paddingRight: Float,
    private val paddingBottom: Float,
    private val snapToHorizontalCenter: Boolean,
    private val snapToVerticalCenter: Boolean,
    private val rotationSteps: FloatArray,
    stateHandler: StateHandler
) {
    /** Screen density of the editor's context (of the app when the editor's is gone). */
    private val density: Float =
        (stateHandler.c.get()?.resources ?: AppContext.getAppResource()).displayMetrics.density

    private val snapRange = snapRangeDp * density

    /** The guide lines the current drag is snapped to (screen coordinates), NaN when not snapped. */
    private var snappedX = Float.NaN
    private var snappedY = Float.NaN
    private var snappedRotation = Float.NaN

    private val guidePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = GUIDE_COLOR
        strokeWidth = GUIDE_WIDTH_DP * density
    }

    /** Forgets the guides of the last drag. */
    fun reset() {
        snappedX = Float.NaN
        snappedY = Float.NaN
        snappedRotation = Float.NaN
    }

    /** The centre x a drag starts from, snapped like [snapCurrentX] but without showing a guide. */
    fun snapStartX(x: Float, snapRect: MultiRect, spriteBounds: MultiRect): Float =
        snapPosition(x, xTargets(snapRect, spriteBounds.width() / 2f)).first

    /** The centre y a drag starts from, snapped like [snapCurrentY] but without showing a guide. */
    fun snapStartY(y: Float, snapRect: MultiRect, spriteBounds: MultiRect): Float =
        snapPosition(y, yTargets(snapRect, spriteBounds.height() / 2f)).first

    /** The rotation a drag starts from, snapped like [snapCurrentRotation] but without showing a guide. */
    fun snapStartRotation(rotation: Float, fingerDistance: Float): Float =
        snapAngle(rotation, fingerDistance).first

    /**
     * The sprite's centre x during a drag: the centre line, or a position that puts the sprite's
     * left or right edge on a padding line, when within the snap range; [x] otherwise.
     */
    fun snapCurrentX(x: Float, snapRect: MultiRect, spriteBounds: MultiRect): Float {
        val (result, guide) = snapPosition(x, xTargets(snapRect, spriteBounds.width() / 2f))
        snappedX = guide
        return result
    }

    /** As [snapCurrentX] for the centre y, the top and bottom padding lines. */
    fun snapCurrentY(y: Float, snapRect: MultiRect, spriteBounds: MultiRect): Float {
        val (result, guide) = snapPosition(y, yTargets(snapRect, spriteBounds.height() / 2f))
        snappedY = guide
        return result
    }

    /**
     * The rotation during a drag: a rotation step when [enabled] and within reach. The reach is the
     * snap range on the circle between the two fingers ([fingerDistance] apart), so fingers far
     * apart snap more precisely.
     */
    fun snapCurrentRotation(rotation: Float, fingerDistance: Float, enabled: Boolean): Float {
        if (!enabled) {
            snappedRotation = Float.NaN
            return rotation
        }
        val (result, guide) = snapAngle(rotation, fingerDistance)
        snappedRotation = guide
        return result
    }

    /**
     * Draws the guide lines of the current drag: vertical and horizontal lines across [canvasRect]
     * and a line through the sprite's centre ([vector]) along a snapped rotation, as long as the
     * diagonal of [rotatedBounds].
     */
    fun draw(canvas: Canvas, vector: TransformedVector, screenBounds: MultiRect, rotatedBounds: MultiRect, canvasRect: MultiRect) {
        if (!snappedX.isNaN()) canvas.drawLine(snappedX, canvasRect.top, snappedX, canvasRect.bottom, guidePaint)
        if (!snappedY.isNaN()) canvas.drawLine(canvasRect.left, snappedY, canvasRect.right, snappedY, guidePaint)
        if (!snappedRotation.isNaN()) {
            val half = max(hypot(rotatedBounds.width(), rotatedBounds.height()), hypot(screenBounds.width(), screenBounds.height())) / 2f
            val radians = Math.toRadians(snappedRotation.toDouble())
            val dx = (cos(radians) * half).toFloat()
            val dy = (sin(radians) * half).toFloat()
            val cx = vector.destinationX
            val cy = vector.destinationY
            canvas.drawLine(cx - dx, cy - dy, cx + dx, cy + dy, guidePaint)
        }
    }

    /** Centre positions that put the centre or an edge ([halfSize] from it) on a snap line, with that line. */
    private fun xTargets(snapRect: MultiRect, halfSize: Float): List<Pair<Float, Float>> {
        val targets = ArrayList<Pair<Float, Float>>(3)
        if (snapToVerticalCenter) targets.add(snapRect.centerX() to snapRect.centerX())
        val left = snapRect.left + paddingLeft * snapRect.width()
        val right = snapRect.right - paddingRight * snapRect.width()
        targets.add(left + halfSize to left)
        targets.add(right - halfSize to right)
        return targets
    }

    private fun yTargets(snapRect: MultiRect, halfSize: Float): List<Pair<Float, Float>> {
        val targets = ArrayList<Pair<Float, Float>>(3)
        if (snapToHorizontalCenter) targets.add(snapRect.centerY() to snapRect.centerY())
        val top = snapRect.top + paddingTop * snapRect.height()
        val bottom = snapRect.bottom - paddingBottom * snapRect.height()
        targets.add(top + halfSize to top)
        targets.add(bottom - halfSize to bottom)
        return targets
    }

    /** The nearest target within the snap range (and its guide line), or [value] and NaN. */
    private fun snapPosition(value: Float, targets: List<Pair<Float, Float>>): Pair<Float, Float> {
        var best: Pair<Float, Float>? = null
        var bestDistance = snapRange
        for (target in targets) {
            val distance = abs(value - target.first)
            if (distance <= bestDistance) {
                best = target
                bestDistance = distance
            }
        }
        return best ?: (value to Float.NaN)
    }

    /** [rotation] moved onto the nearest step within reach (keeping its full turns), and that step; or [rotation] and NaN. */
    private fun snapAngle(rotation: Float, fingerDistance: Float): Pair<Float, Float> {
        val reach = Math.toDegrees((snapRange / max(fingerDistance / 2f, snapRange)).toDouble()).toFloat()
        val turns = Math.floor(rotation / 360.0).toFloat() * 360f
        val inTurn = rotation - turns
        var best = Float.NaN
        var bestDistance = reach
        for (step in rotationSteps) {
            val distance = abs(inTurn - step)
            if (distance <= bestDistance) {
                best = step
                bestDistance = distance
            }
        }
        return if (best.isNaN()) rotation to Float.NaN else (turns + best) to best
    }

    private companion object {
        const val GUIDE_WIDTH_DP = 1f
        const val GUIDE_COLOR = 0xB3FFFFFF.toInt()
    }
}
