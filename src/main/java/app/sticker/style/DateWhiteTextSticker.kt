/*
 * Sets up a date sticker with white text and no outline or box.
 */
package app.sticker.style

import android.content.Context
import android.graphics.Color

class DateWhiteTextSticker(context: Context) : DateSticker(context, Color.WHITE)
