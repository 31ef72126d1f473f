/*
 * Time sticker using the NunitoBold font with white marker and text; each hex literal is a Long,
 * hence toInt.
 */
package app.sticker.style

import android.content.Context
import ly.img.android.pesdk.backend.smart.SmartSticker

class NunitoBoldStyle(context: Context) : TimeSticker(
        context = context,
        markerColor = 0xffffffff.toInt(),
        textColor = 0xffffffff.toInt(),
        font = SmartSticker.Font.NunitoBold,
        outlineColor = 0xff8600ef.toInt(),
        boxColor = 0xff27ffb1.toInt()
)
