/*
 * Groups touchable layers and forwards filter colour, filter clearing and drawing to each child in
 * list order. Hit testing takes the smallest mapped distance among the children. Every change
 * calls the subclass's applyLayout with the current width and height, and the pivot starts at the
 * centre.
 */
package app.layer.touch

import android.graphics.Canvas
import ly.img.android.pesdk.utils.TransformedVector
import kotlin.math.min

abstract class LayerGroup : TouchableLayer(){
  val children : ArrayList<TouchableLayer> = ArrayList()
  final override fun setFilterColor(color: Int) {
    super.setFilterColor(color)
    children.forEach { it.setFilterColor(color) }
  }

  open fun setPosition(x: Float, y: Float) {
    this.width = x
    this.height = y
      applyLayout(getWidth(), getHeight())
  }
  final override fun onChanged() {
    applyLayout(getWidth(), getHeight())
  }

  abstract fun applyLayout(width: Float, height: Float)
  final override fun onDraw(canvas: Canvas) {
    children.forEach { it.draw(canvas) }
  }

  final override fun clearFilter() {
    filterActive = false
    children.forEach { it.clearFilter() }
  }

  /**
   * Every child is scored and the nearest is kept; an empty group returns Float.MAX_VALUE.
   */
  final override fun distanceTo(vectorPos: TransformedVector): Float {
    var score = Float.MAX_VALUE
    children.forEach {
      score = min(score, it.mapDistance(vectorPos))
    }
    return score
  }

  final override fun isTouched(vectorPos: TransformedVector) =
    children.any {
      // Children with hit testing turned off never count as touched.
      it.hitEnabled && it.isTouched(vectorPos)
    }


  // Returns the nearest child if it is touched at the given screen position, otherwise null.
  fun findTouchedLayer(screenPos: FloatArray) : TouchableLayer? {
    val x = screenPos[0]
    val y = screenPos[1]


    // The vector comes from a shared pool and is returned with recycle2 at the end, so it must not
    // be kept after this method.
    val vectorPos = TransformedVector.pool.acquire()

      vectorPos.setContext(getDrawMatrix(), 1, 1)
      vectorPos.setDestinationPosition(x, y)

      // Disabled children score Float.MAX_VALUE, and an empty list gives null.
      val mostTouchedLayer = children.minByOrNull {
          it.mapDistance(vectorPos)
      }
    // Only the nearest child is tested, so a farther child is never returned even if it would
    // report a touch.
    val result = if(mostTouchedLayer?.isTouched(vectorPos) != true) null else mostTouchedLayer

      vectorPos.recycle2()
      return result
  }



  companion object {
    var layerCount = 0
  }

  init {
    pivot[0] = .5f
    pivot[1] = .5f
  }
}
