/*
 * Sets up a date sticker with black text, no outline and no box.
 */
package app.sticker.style

import android.content.Context
import android.graphics.Color

class DateBlackSticker(context: Context) : DateSticker(context, Color.BLACK)
