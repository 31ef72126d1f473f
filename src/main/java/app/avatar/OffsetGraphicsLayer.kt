/*
 * Moves the layer up by half of offsetY; offsetY 40 gives translationY -20.
 */
package app.avatar

import androidx.compose.ui.graphics.GraphicsLayerScope

internal class OffsetGraphicsLayer(val offsetY: Float) : (GraphicsLayerScope) -> Unit {
  override fun invoke(scope: GraphicsLayerScope) {
    scope.translationY = -this.offsetY / 2.0f
  }
}
