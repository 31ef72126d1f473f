package app.layer.touch

import ly.img.android.pesdk.ui.layer.d_2
import ly.img.android.pesdk.utils.V_2

abstract class TouchableLayer : d_2( ) {
  open var hitEnabled = false
  open var activePointer = -1
  abstract fun distanceTo(vectorPos: V_2): Float
  /**
   * Touched when the mapped distance is within 20 times a; with hit testing off the distance is
   * Float.MAX_VALUE, so never touched.
   */
  open fun isTouched(vectorPos: V_2) = a * 20f >= mapDistance(vectorPos)
  // Distance mapped back through the inverted layer matrix; Float.MAX_VALUE while hit testing is off.
  fun mapDistance(vectorPos: V_2) = if(hitEnabled) d().invert(t).let { t.mapRadius(
      distanceTo(vectorPos)
  ) } else 3.4028235E38f
}
