package decoration

import android.graphics.Canvas
import app.obvilix.SizeValue
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import render.RenderSession

/**
 * A background or frame drawn behind a laid-out text design, before its rows.
 */
interface LayoutDecorator {
    /**
     * Draws into [canvas] for a design of [size] pixels whose rows sit inside [relativeInsets]
     * (fractions of the width), in [color], for the drawing pass [session].
     */
    fun decorate(canvas: Canvas, size: SizeValue, relativeInsets: MultiRect, color: Int, session: RenderSession)
}
