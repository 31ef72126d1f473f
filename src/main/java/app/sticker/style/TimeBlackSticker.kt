/*
 * Sets up a time sticker with a black marker and white digits on a black box.
 */
package app.sticker.style

import android.content.Context
import android.graphics.Color

class TimeBlackSticker(context: Context) : TimeSticker(context, Color.BLACK, Color.WHITE, boxColor = Color.BLACK)
