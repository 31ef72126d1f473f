package app.layer.touch

import ly.img.android.pesdk.ui.layer.LayerElement
import ly.img.android.pesdk.utils.TransformedVector

abstract class TouchableLayer : LayerElement() {
  open var hitEnabled = false
  open var activePointer = -1
  abstract fun distanceTo(vectorPos: TransformedVector): Float
  /**
   * Touched when the mapped distance is within 20 times a; with hit testing off the distance is
   * Float.MAX_VALUE, so never touched.
   */
  open fun isTouched(vectorPos: TransformedVector) = density * 20f >= mapDistance(vectorPos)
  // Distance mapped back through the inverted layer matrix; Float.MAX_VALUE while hit testing is off.
  fun mapDistance(vectorPos: TransformedVector) = if(hitEnabled) getDrawMatrix().invert(drawMatrixTemp).let { drawMatrixTemp.mapRadius(
      distanceTo(vectorPos)
  ) } else 3.4028235E38f
}
