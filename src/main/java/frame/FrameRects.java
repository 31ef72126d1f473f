/*
 * Leading, center and trailing rectangles of one frame edge, each empty until assigned.
 */
package frame;

import android.graphics.RectF;

public final class FrameRects {
    public RectF leading = new RectF();

    public RectF center = new RectF();

    public RectF trailing = new RectF();
}
