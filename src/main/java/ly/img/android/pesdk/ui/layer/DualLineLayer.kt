package ly.img.android.pesdk.ui.layer

import app.layer.touch.LayerGroup

/**
 * Crop frame with two additional line handles placed on its left and right side.
 */
class DualLineLayer : CropFrameLayer() {
  @JvmField
  val sideLines: List<LineUIElement>

  init {
    // Both line handles share one color and thickness; they differ only in the x position set
    // during layout.
    val lines = List(2) { LineUIElement(EdgeUIElement.handleColor, 4f).apply {
      width = 28f * density
      hitEnabled = true
      visible = true
      // This sets the layer's own pivot, not the line's, so the frame rotates and scales about its
      // center.
      this@DualLineLayer.pivot[0] = 0.5f
      this@DualLineLayer.pivot[1] = 0.5f
      rotation = 90f
    } }
    children.addAll(lines)
    sideLines = lines
    height += 28f * density

    // Both lines report the same pointer id, so a touch on either is handled as the same line
    // drag.
    sideLines[0].activePointer = LINE_ID
    sideLines[1].activePointer = LINE_ID
  }

  override fun applyLayout(width: Float, height: Float) {
    super.applyLayout(width, height)
    sideLines[0].apply {
      setPositionX(1f)
      setPositionY(height / 2f - getWidth() / 2f)
    }
    sideLines[1].apply {
      setPositionX(1f + width)
      setPositionY(height / 2f - getWidth() / 2f)
    }
  }

  /**
   * Ids come from one shared counter, so each id stays distinct from every other layer's ids.
   */
  companion object {
    /**
     * The static reference to the active pointer.
     * SEE: [app.layer.touch.LayerGroup.layerCount]
     */
    @JvmField
    val LINE_ID = LayerGroup.layerCount++
  }
}
