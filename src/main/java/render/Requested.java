package render;

import app.pool.TransformMatrix;
import ly.img.android.pesdk.backend.model.chunk.MultiRect;

/**
 * What an operation of the render graph is asked to draw: the part of the image ({@link #getRegion()},
 * in image pixels) scaled into a texture of {@link #getWidth()} x {@link #getHeight()} pixels.
 */
public interface Requested {

    /** Width of the texture to draw, in pixels. */
    int getWidth();

    /** Height of the texture to draw, in pixels. */
    int getHeight();

    /** The part of the image to draw, in image pixels. */
    MultiRect getRegion();

    /** Maps image pixels into the pixels of the texture to draw. */
    TransformMatrix getTransformation();

    /** True while the editor preview is drawn, false for the export. */
    boolean isPreviewMode();

    /** True when the result must be drawn completely, even if that takes longer. */
    boolean getEssential();

    /** False when a cached result of an earlier run must not be reused. */
    boolean getUseCache();

    /** True when the whole image is drawn small for a segmentation (finding the subject), not to be shown. */
    boolean isSegmentation();
}
