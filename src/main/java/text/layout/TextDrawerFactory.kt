/*
 * Makes a new TextDrawer with auto-fit off and marked dirty.
 */
package text.layout

import drawer.TextDrawer

internal object TextDrawerFactory {
  val DEFAULT: () -> TextDrawer = {

    TextDrawer().apply {
      autoFit = false
      isDirty = true
    }

  }
}
