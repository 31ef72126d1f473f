/*
 * Same four-edge split as the horizontal layout with axes swapped: getLeft and getRight build
 * full-height columns at x 0 and width minus scale, while getBottom and getTop build rows at y 0
 * and height minus scale that fit between those columns, reading them through the left and right
 * cache fields. scale is each edge's thickness.
 */
package frame;

import android.graphics.Rect;

import ly.img.android.pesdk.backend.frame.CustomPatchFrameAsset;
import ly.img.android.pesdk.backend.frame.FrameImageGroup;
import ly.img.android.pesdk.backend.frame.ImageTile;

public final class VerticalPatchLayout extends PatchLayout {
    public CustomPatchFrameAsset asset;

    /**
     * Builds a column of width scale at x; unless both corner tiles exist, the center spans the
     * full height from y 0 and the corners stay empty.
     */
    public final FrameRects buildHorizontalEdge(FrameImageGroup frameImageGroup, float x) {
        FrameRects frameRects = new FrameRects();
        Rect bounds = this.bounds;
        float height = bounds.height();
        float leadingHeight = 0.0f;
        if (frameImageGroup != null) {
            ImageTile leadingTile = frameImageGroup.b;
            if (leadingTile != null) {
                ImageTile trailingTile = frameImageGroup.d;
                if (trailingTile != null) {
                    // Corner tiles keep their aspect ratio at the edge thickness.
                    int leadingSize = (int) Math.floor(leadingTile.b.getSize().b * this.scale / leadingTile.b.getSize().a);
                    int trailingSize = (int) Math.floor(trailingTile.b.getSize().b * this.scale / trailingTile.b.getSize().a);
                    leadingHeight = leadingSize;
                    float trailingHeight = trailingSize;
                    height = height - leadingHeight - trailingHeight;
                    frameRects.leading = createRect(x, 0.0f, this.scale, leadingHeight);
                    frameRects.trailing = createRect(x, bounds.height() - trailingSize, this.scale, trailingHeight);
                }
            }
        }
        frameRects.center = createRect(x, leadingHeight, this.scale, height);
        return frameRects;
    }

    public final FrameRects buildVerticalEdge(FrameImageGroup frameImageGroup, float y) {
        FrameRects frameRects = new FrameRects();
        // this.left and this.right are filled from getLeft() and getRight() only once, then reused
        // even if bounds or scale change later.
        FrameRects cachedLeft = this.left;
        if (cachedLeft == null) {
            cachedLeft = getLeft();
        }
        this.left = cachedLeft;
        FrameRects cachedRight = this.right;
        if (cachedRight == null) {
            cachedRight = getRight();
        }
        this.right = cachedRight;
        if (frameImageGroup != null) {
            ImageTile centerTile = frameImageGroup.c;
            // Without a center tile all three rectangles stay empty.
            if (centerTile != null) {
                Rect bounds = this.bounds;
                float width = bounds.width() - cachedLeft.center.width() - cachedRight.center.width();
                // Scale 12 over a center size a of 24 gives ratio 0.5, so a corner size a of 40
                // gets width 20; with bounds width 300 the center starts at x 32 and spans 236.
                float ratio = this.scale / centerTile.b.getSize().a;
                float x = cachedLeft.center.width();
                ImageTile leadingTile = frameImageGroup.b;
                if (leadingTile != null) {
                    ImageTile trailingTile = frameImageGroup.d;
                    if (trailingTile != null) {
                        int leadingSize = (int) Math.floor(leadingTile.b.getSize().a * ratio);
                        int trailingSize = (int) Math.floor(trailingTile.b.getSize().a * ratio);
                        float leadingWidth = leadingSize;
                        float trailingWidth = trailingSize;
                        width = width - leadingWidth - trailingWidth;
                        x += leadingWidth;
                        // The leading corner starts just right of the left column and the trailing
                        // corner ends at width minus scale; with the numbers above the trailing
                        // one starts at x 268.
                        frameRects.leading = createRect(cachedLeft.center.width(), y, leadingWidth, this.scale);
                        float boundsWidth = bounds.width();
                        float scale = this.scale;
                        frameRects.trailing = createRect(boundsWidth - scale - trailingWidth, y, trailingWidth, scale);
                    }
                }
                frameRects.center = createRect(x, y, width, this.scale);
            }
        }
        return frameRects;
    }

    @Override
    public final FrameRects getBottom() {
        return buildVerticalEdge(this.asset.b, 0.0f);
    }

    @Override
    public final FrameRects getLeft() {
        return buildHorizontalEdge(this.asset.c, 0.0f);
    }

    @Override
    public final FrameRects getRight() {
        return buildHorizontalEdge(this.asset.e, ((float) this.bounds.width()) - this.scale);
    }

    @Override
    public final FrameRects getTop() {
        return buildVerticalEdge(this.asset.d, ((float) this.bounds.height()) - this.scale);
    }
}
