/*
 * Base for frame layouts: holds the bounds, the edge thickness in scale, and four fields that
 * cache computed edges.
 */
package frame;

import android.graphics.Rect;
import android.graphics.RectF;

public abstract class PatchLayout {
    public final Rect bounds = new Rect();
    public float scale;
    public FrameRects top;
    public FrameRects left;
    public FrameRects right;
    public FrameRects bottom;

    /**
     * Turns origin and size into RectF edges; (5, 0, 90, 10) gives right 95 and bottom 10.
     */
    public static RectF createRect(float x, float y, float width, float height) {
        return new RectF(x, y, x + width, height + y);
    }

    /**
     * Fills this.bottom from getTop() only once.
     */
    public final FrameRects getCachedBottom() {
        FrameRects frameRects = this.bottom;
        if (frameRects == null) {
            frameRects = getTop();
        }
        this.bottom = frameRects;
        return frameRects;
    }

    public abstract FrameRects getBottom();

    public abstract FrameRects getLeft();

    public abstract FrameRects getRight();

    public abstract FrameRects getTop();
}
