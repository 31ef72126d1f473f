/*
 * Sets up a date sticker with white text on a black box.
 */
package app.sticker.style

import android.content.Context
import android.graphics.Color

class DateBlackBoxSticker(context: Context) : DateSticker(context, Color.WHITE, boxColor = Color.BLACK)
