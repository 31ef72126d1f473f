/*
 * Splits the bounds into four frame edges, with scale as each edge's thickness. getBottom and
 * getTop build full-width rows at y 0 and at height minus scale; getLeft and getRight build
 * columns at x 0 and width minus scale that fit between those rows, reading them through the top
 * and bottom cache fields.
 */
package frame;

import android.graphics.Rect;

import ly.img.android.pesdk.backend.frame.CustomPatchFrameAsset;
import ly.img.android.pesdk.backend.frame.FrameImageGroup;
import ly.img.android.pesdk.backend.frame.ImageTile;

public final class HorizontalPatchLayout extends PatchLayout {
    public CustomPatchFrameAsset asset;

    /**
     * Builds a row of height scale at y; unless both corner tiles exist, the center spans the full
     * width from x 0 and the corners stay empty.
     */
    public final FrameRects buildHorizontalEdge(FrameImageGroup frameImageGroup, float y) {
        FrameRects frameRects = new FrameRects();
        Rect bounds = this.bounds;
        float width = bounds.width();
        float leadingWidth = 0.0f;
        if (frameImageGroup != null) {
            ImageTile leadingTile = frameImageGroup.b;
            if (leadingTile != null) {
                ImageTile trailingTile = frameImageGroup.d;
                if (trailingTile != null) {
                    // Corner tiles keep their aspect ratio at the edge thickness.
                    int leadingSize = (int) Math.floor(leadingTile.b.getSize().a * this.scale / leadingTile.b.getSize().b);
                    int trailingSize = (int) Math.floor(trailingTile.b.getSize().a * this.scale / trailingTile.b.getSize().b);
                    leadingWidth = leadingSize;
                    float trailingWidth = trailingSize;
                    width = width - leadingWidth - trailingWidth;
                    frameRects.leading = createRect(0.0f, y, leadingWidth, this.scale);
                    frameRects.trailing = createRect(bounds.width() - trailingSize, y, trailingWidth, this.scale);
                }
            }
        }
        frameRects.center = createRect(leadingWidth, y, width, this.scale);
        return frameRects;
    }

    public final FrameRects buildVerticalEdge(FrameImageGroup frameImageGroup, float x) {
        // this.top is filled from getBottom() and this.bottom from getTop() only once, then reused
        // even if bounds or scale change later.
        FrameRects cachedTop = this.top;
        if (cachedTop == null) {
            cachedTop = getBottom();
        }
        this.top = cachedTop;
        FrameRects cachedBottom = getCachedBottom();
        FrameRects frameRects = new FrameRects();
        if (frameImageGroup != null) {
            ImageTile centerTile = frameImageGroup.c;
            // Without a center tile all three rectangles stay empty.
            if (centerTile != null) {
                Rect bounds = this.bounds;
                float height = bounds.height() - cachedTop.center.height() - cachedBottom.center.height();
                // Scale 10 over a center size a of 20 gives ratio 0.5, so a corner size b of 30
                // gets height 15; with bounds height 200 the center then starts at y 25 and spans
                // 150.
                float ratio = this.scale / centerTile.b.getSize().a;
                float y = cachedTop.center.height();
                ImageTile leadingTile = frameImageGroup.b;
                if (leadingTile != null) {
                    ImageTile trailingTile = frameImageGroup.d;
                    if (trailingTile != null) {
                        int leadingSize = (int) Math.floor(leadingTile.b.getSize().b * ratio);
                        int trailingSize = (int) Math.floor(trailingTile.b.getSize().b * ratio);
                        float leadingHeight = leadingSize;
                        float trailingHeight = trailingSize;
                        height = height - leadingHeight - trailingHeight;
                        y += leadingHeight;
                        float scale = this.scale;
                        frameRects.leading = createRect(x, scale, scale, leadingHeight);
                        float boundsHeight = bounds.height();
                        // The trailing corner ends at height minus scale, just above the other
                        // row.
                        frameRects.trailing = createRect(x, boundsHeight - this.scale - trailingHeight, this.scale, trailingHeight);
                    }
                }
                frameRects.center = createRect(x, y, this.scale, height);
            }
        }
        return frameRects;
    }

    @Override
    public final FrameRects getBottom() {
        return buildHorizontalEdge(this.asset.b, 0.0f);
    }

    @Override
    public final FrameRects getLeft() {
        return buildVerticalEdge(this.asset.c, 0.0f);
    }

    @Override
    public final FrameRects getRight() {
        return buildVerticalEdge(this.asset.e, ((float) this.bounds.width()) - this.scale);
    }

    @Override
    public final FrameRects getTop() {
        return buildHorizontalEdge(this.asset.d, ((float) this.bounds.height()) - this.scale);
    }
}
