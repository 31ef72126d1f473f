/*
 * Holds laid-out rows with insets, spacing and an optional decorator; text and lines are
 * constructor parameters only and are not stored.
 */
package app.obvilix

import decoration.LayoutDecorator
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import textline.LayoutedTextLine

class TextLayout(
    text: String,
    lines: ArrayList<LayoutedTextLine>,
    val relativeInsets: MultiRect,
    val spacing: Float,
    val rows: List<LayoutedTextLine>,
    val style: LayoutDecorator?
)
