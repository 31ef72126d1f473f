package app.devicestate

import android.graphics.Matrix
import android.graphics.RectF
import android.opengl.GLES20
import ly.img.android.opengl.canvas.GlProgram
import ly.img.android.opengl.canvas.GlRect
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * The quad a layer is drawn on: a rectangle in the pixels of the drawn region ([updateRect]), limited
 * to a clip rectangle of the same region ([updateRectClipped]). Drawing: [useProgram], the program's
 * uniforms, [prepareDraw], [draw].
 */
class GlLayerRect {

  private val quad = GlRect()
  private val placement = Matrix()
  private val clip = RectF()
  private val mappedClip = RectF()
  private val viewport = RectF()
  private var clipped = false
  private var outerScissor = false
  private val outerBox = IntArray(4)

  /**
   * Places the quad at [rect], moved by [transform] when one is given; both are in the pixels of the
   * region [viewport] that is drawn.
   */
  fun updateRect(rect: RectF, transform: Matrix?, viewport: RectF) {
    this.viewport.set(viewport)
    clipped = false
    placement.reset()
    if (transform != null) placement.set(transform)
    placement.postTranslate(-viewport.left, -viewport.top)
    quad.setShape(rect, placement, viewport.width().roundToInt().coerceAtLeast(1), viewport.height().roundToInt().coerceAtLeast(1))
  }

  /**
   * Limits the drawing to [clipRect] (region pixels, moved by [transform] when one is given, its
   * bounds then taken); call after [updateRect]. [rect] is the quad's rectangle as placed there.
   */
  fun updateRectClipped(rect: RectF, transform: Matrix?, clipRect: RectF) {
    clip.set(clipRect)
    transform?.mapRect(clip)
    // A clip missing the quad leaves an empty scissor box: nothing of the quad is drawn.
    clipped = true
  }

  /** Makes [program] the program in use and feeds it the quad's corners. */
  fun useProgram(program: GlProgram) {
    quad.enable(program)
  }

  /**
   * Switches the clip on: a scissor box of the clip rectangle in the viewport's GL pixels, within a
   * scissor box already in force (which [draw] puts back afterwards).
   */
  fun prepareDraw() {
    outerScissor = GLES20.glIsEnabled(GLES20.GL_SCISSOR_TEST)
    if (outerScissor) GLES20.glGetIntegerv(GLES20.GL_SCISSOR_BOX, outerBox, 0)
    if (!clipped) return
    mappedClip.set(clip)
    mappedClip.offset(-viewport.left, -viewport.top)
    var left = mappedClip.left.roundToInt()
    var bottom = (viewport.height() - mappedClip.bottom).roundToInt()
    var right = mappedClip.right.roundToInt()
    var top = (viewport.height() - mappedClip.top).roundToInt()
    if (outerScissor) {
      left = max(left, outerBox[0]); bottom = max(bottom, outerBox[1])
      right = min(right, outerBox[0] + outerBox[2]); top = min(top, outerBox[1] + outerBox[3])
    }
    GLES20.glEnable(GLES20.GL_SCISSOR_TEST)
    GLES20.glScissor(left, bottom, (right - left).coerceAtLeast(0), (top - bottom).coerceAtLeast(0))
  }

  /** Draws the quad with the program in use, then lets go of the clip and the corners. */
  fun draw() {
    quad.draw()
    quad.disable()
    if (outerScissor) {
      GLES20.glScissor(outerBox[0], outerBox[1], outerBox[2], outerBox[3])
    } else {
      GLES20.glDisable(GLES20.GL_SCISSOR_TEST)
    }
  }
}
