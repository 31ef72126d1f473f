package style

import android.graphics.Color
import android.graphics.Paint
import ly.img.android.pesdk.backend.model.config.FontAsset

/**
 * How one block of a text design is set: its font, its alignment and its text color, plus the
 * position of the block (its line and its place within the line) in the design.
 */
class BlockAttributes(var font: FontAsset) {
    var align: Paint.Align = Paint.Align.CENTER
    var color: Int = Color.WHITE
    var lineIndex: Int = 0
    var blockIndex: Int = 0
}
