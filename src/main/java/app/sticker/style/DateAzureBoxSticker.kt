/*
 * Sets up a date sticker with white text on a fixed ARGB box colour.
 */
package app.sticker.style

import android.content.Context
import android.graphics.Color

class DateAzureBoxSticker(context: Context) : DateSticker(context, Color.WHITE, boxColor = 0xFF0057FF.toInt())
