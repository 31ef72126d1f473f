/*
 * Time sticker whose marker and text are both drawn in white.
 */
package app.sticker.style

import android.content.Context
import android.graphics.Color

class WhiteBackgroundStyle(context: Context) : TimeSticker(
    context,
    markerColor = Color.WHITE,
    textColor = Color.WHITE
)
