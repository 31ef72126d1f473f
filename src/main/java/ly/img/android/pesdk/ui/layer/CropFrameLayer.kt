/*
 * Lays out a rectangular crop frame from four corner handles and four lines joining them. Each
 * handle carries its own pointer ID, taken from a counter shared across layers. applyLayout moves
 * three corners to the frame's corners, while the top-left handle keeps its own position. It then
 * reads each pair of neighbouring handles' pooled bounds to stretch a line between them, recycling
 * those bounds right after use.
 */
package ly.img.android.pesdk.ui.layer

import app.layer.touch.LayerGroup

open class CropFrameLayer : LayerGroup() {
  @JvmField
  val topLeft: EdgeUIElement
  @JvmField
  val topRight: EdgeUIElement
  @JvmField
  val bottomLeft: EdgeUIElement
  @JvmField
  val bottomRight: EdgeUIElement
  @JvmField
  val lines: List<LineUIElement>

  init {
    topLeft = EdgeUIElement(EdgeUIElement.Type.TOP_LEFT).also {
      it.activePointer = TOP_LEFT_ID
      children.add(it)
    }
    topRight = EdgeUIElement(EdgeUIElement.Type.TOP_RIGHT).also {
      it.activePointer = TOP_RIGHT_ID
      children.add(it)
    }
    bottomLeft = EdgeUIElement(EdgeUIElement.Type.BOTTOM_LEFT).also {
      it.activePointer = BOTTOM_LEFT_ID
      children.add(it)
    }
    bottomRight = EdgeUIElement(EdgeUIElement.Type.BOTTOM_RIGHT).also {
      it.activePointer = BOTTOM_RIGHT_ID
      children.add(it)
    }

    // Index order matters in applyLayout: 0 top, 1 bottom, 2 left, 3 right.
    lines = List(4) { LineUIElement(thickness = 2f) }
    children.addAll(lines)

    // (5 * 2 + 14 * 2) is 38, times density; at density 2 no side scales below 76 px.
    minScaledHeight = (5f * 2f + 14f * 2f) * density
    minScaledWidth = minScaledHeight

    // Centred pivot, so the frame is placed and rotated about its midpoint (see
    // LayerElement.getDrawMatrix).
    pivot.let {
      it[0] = 0.5f
      it[1] = 0.5f
    }
  }

  /**
   * Adds 8 density units on each side after the minimum is applied: at density 2 a 76 px minimum
   * becomes 108 px; final keeps subclasses from changing this.
   */
  final override fun getScaledHeight() = super.getScaledHeight() + 2 * 8f * density

  final override fun getScaledWidth() = super.getScaledWidth() + 2 * 8f * density

  override fun applyLayout(width: Float, height: Float) {
    topRight.apply {
      setPositionX(width)
      setPositionY(0f)
    }
    bottomRight.apply {
      setPositionX(width)
      setPositionY(height)
    }
    bottomLeft.apply {
      setPositionX(0f)
      setPositionY(height)
    }

    val direction = LineUIElement.ThicknessDirection.TOP

    // Each line spans the gap between two edge handles; the obtained bounds go back to the pool afterwards.
    val topLeftBounds = topLeft.bounds
    val topRightBounds = topRight.bounds
    // Each line starts and ends 5 density units inside the gap between the two handles, so it
    // stops short of both of them.
    lines[0].setLine(topLeftBounds.right + 5f * density, topLeftBounds.top,
        topRightBounds.left - 5f * density, topRightBounds.top, direction)
    topLeftBounds.recycle()
    topRightBounds.recycle()

    val bottomLeftBounds = bottomLeft.bounds
    val bottomRightBounds = bottomRight.bounds
    lines[1].setLine(5f * density + bottomLeftBounds.right, bottomLeftBounds.bottom,
        bottomRightBounds.left - 5f * density, bottomRightBounds.bottom, direction)
    bottomLeftBounds.recycle()
    bottomRightBounds.recycle()

    val leftTopBounds = topLeft.bounds
    val leftBottomBounds = bottomLeft.bounds
    lines[2].setLine(leftTopBounds.left, 5f * density + leftTopBounds.bottom,
        leftBottomBounds.left, leftBottomBounds.top - 5f * density, direction)
    leftTopBounds.recycle()
    leftBottomBounds.recycle()

    val rightTopBounds = topRight.bounds
    val rightBottomBounds = bottomRight.bounds
    lines[3].setLine(rightBottomBounds.right, rightBottomBounds.top - 5f * density,
        rightTopBounds.right, 5f * density + rightTopBounds.bottom, direction)
    rightTopBounds.recycle()
    rightBottomBounds.recycle()
  }

  /**
   * Each ID takes the shared counter's current value and advances it, in declaration order, when
   * this companion is first initialised.
   */
  companion object {
    /**
     * The static reference to the active pointer.
     * SEE: [app.layer.touch.LayerGroup.layerCount]
     */
    @JvmField
    val TOP_LEFT_ID = LayerGroup.layerCount++
    @JvmField
    val TOP_RIGHT_ID = LayerGroup.layerCount++
    @JvmField
    val BOTTOM_LEFT_ID = LayerGroup.layerCount++
    @JvmField
    val BOTTOM_RIGHT_ID = LayerGroup.layerCount++
  }
}
