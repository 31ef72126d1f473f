/*
 * Time sticker whose marker and text are both drawn in black.
 */
package app.sticker.style

import android.content.Context
import android.graphics.Color

class BlackBackgroundStyle(context: Context) : TimeSticker(
    context,
    markerColor = Color.BLACK,
    textColor = Color.BLACK
)
