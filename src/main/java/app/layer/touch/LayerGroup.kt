package app.layer.touch

import android.graphics.Canvas
import ly.img.android.pesdk.utils.V_2
import kotlin.math.min

abstract class LayerGroup : TouchableLayer(){
  val children : ArrayList<TouchableLayer> = ArrayList()
  final override fun m(color: Int) {
    super.m(color)
    children.forEach { it.m(color) }
  }

  open fun setPosition(x: Float, y: Float) {
    this.j = x
    this.k = y
      applyLayout(l(), j())
  }
  /**
   * Re-layout uses the current width and height, keeping children positioned after size changes.
   */
  final override fun o() {
    applyLayout(l(), j())
  }

  abstract fun applyLayout(width: Float, height: Float)
  final override fun p(canvas: Canvas) {
    children.forEach { it.a(canvas) }
  }

  final override fun q() {
    d = false
    children.forEach { it.q() }
  }

  /**
   * Only the first child is scored; an empty group returns Float.MAX_VALUE.
   */
  final override fun distanceTo(vectorPos: V_2): Float {
    mapDistance(vectorPos)
    var score = Float.MAX_VALUE
    children.firstOrNull()?.let {
      score = min(score, it.mapDistance(vectorPos))
    }?: return score
    return score
  }

  /**
   * Children with hit testing off are skipped, so a group with none enabled is never touched.
   */
  final override fun isTouched(vectorPos: V_2) =
    children.any {
      it.hitEnabled && it.isTouched(vectorPos)
    }


  // Returns the nearest child if it is touched at the given screen position, otherwise null.
  fun findTouchedLayer(screenPos: FloatArray) : TouchableLayer? {
    val x = screenPos[0]
    val y = screenPos[1]


    val vectorPos = V_2.O.d()

      vectorPos.b0(h(), 1, 1)
      vectorPos.N(x, y)

      // Picks the child with the smallest mapped distance; ties keep the earliest child, and an
      // empty list gives null.
      val mostTouchedLayer = children.minByOrNull {
          it.mapDistance(vectorPos)
      }
    // The nearest child must still pass its own hit test, otherwise nothing is returned.
    val result = if(mostTouchedLayer?.isTouched(vectorPos) != true) null else mostTouchedLayer

      // Releases vectorPos after the result is computed and before returning.
      vectorPos.a()
      return result
  }



  companion object {
    var layerCount = 0
  }

  init {
    // Sets both entries of l to the midpoint 0.5.
    l[0] = .5f
    l[1] = .5f
  }
}
