/*
 * Time sticker built from positional white and zero, transparent as ARGB, plus a white box.
 */
package app.sticker.style

import android.content.Context
import android.graphics.Color

class WhiteOutlineStyle(context: Context) : TimeSticker(context, Color.WHITE, 0, boxColor = Color.WHITE)
