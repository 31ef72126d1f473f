/*
 * Builds a crop frame with two arrow thumbs, one centred above the frame and one centred below it.
 * Layout first lets the inherited corner handles and lines settle. It then pushes the thumbs out
 * by an offset derived from the last size passed to setPosition.
 */
package ly.img.android.pesdk.ui.layer

import app.layer.touch.LayerGroup

/**
 * Single Arrow selection UI
 */
class ArrowLayer : CropFrameLayer() {
  @JvmField
  var viewWidth: Float = 0f
  @JvmField
  var viewHeight: Float = 0f
  @JvmField
  var thumbsEnabled = false
  @JvmField
  val thumbs: List<ArrowThumbUIElement>
  /**
   * The Thumb scale to the view width height.
   */
  @JvmField
  var thumbScale: Float = 0f

  init {
    thumbs = List(2) {
      ArrowThumbUIElement(ArrowThumbUIElement.THUMB_ALIGNMENT.CENTER).apply {
        this@ArrowLayer.width = 28f * density
        visible = thumbsEnabled
        hitEnabled = thumbsEnabled
      }
    }
    children.addAll(thumbs)
    height += 28f * density

    // Both thumbs share THUMB_ID, so either one answers to the same active pointer.
    thumbs[0].activePointer = THUMB_ID
    thumbs[1].activePointer = THUMB_ID

    thumbScale = 0.1f
  }

  override fun applyLayout(width: Float, height: Float) {
    super.applyLayout(width, height)
    // Example: a 1080 by 1920 view with thumbScale 0.1 gives 192; the offset is the larger of that
    // and this.height (the property, not the height parameter).
    val maxSize = maxOf(viewWidth, viewHeight) * thumbScale
    val offset = maxOf(maxSize, this.height)
    thumbs[0].apply {
      setPositionX(width / 2f)
      setPositionY(0f - offset)
    }
    thumbs[1].apply {
      setPositionX(width / 2f)
      setPositionY(height + offset)
      // Turns the lower thumb around to mirror the upper one; this is set again on every layout.
      rotation = 180f
    }
  }

  override fun setPosition(width: Float, height: Float) {
    // Kept for applyLayout, which reads them to size the thumb offset.
    viewWidth = width
    viewHeight = height
    super.setPosition(width, height)
  }

  /**
   * THUMB_ID takes the shared counter's current value and advances it once, when the companion is
   * first initialised.
   */
  companion object {
    /**
     * The static reference to the active pointer.
     * SEE: [app.layer.touch.LayerGroup.layerCount]
     */
    @JvmField
    val THUMB_ID = LayerGroup.layerCount++
  }
}
