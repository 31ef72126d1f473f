package render;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayDeque;

import app.pool.TransformMatrix;
import ly.img.android.pesdk.backend.model.chunk.MultiRect;

/**
 * A pooled, changeable {@link Requested}: an operation takes one with {@link #obtain(Requested)}, sets
 * what it needs from its source operation and hands it back with {@link #recycle()}.
 * <p>
 * Without a region the whole source of {@link #setSourceSize(int, int)} is asked for. A preview crop
 * ({@link #setPreviewImageCropBounds(MultiRect)}) narrows the region to the visible part, and
 * {@link #setPreviewRenderDownFactor(float)} draws it that many times smaller.
 */
public class RenderRequest implements Requested {

    private static final int POOL_SIZE = 20;
    private static final ArrayDeque<RenderRequest> POOL = new ArrayDeque<>();

    private final MultiRect region = MultiRect.obtainPermanent();
    private final MultiRect resultRegion = MultiRect.obtainPermanent();
    private final TransformMatrix transformation = TransformMatrix.permanent();
    private boolean hasRegion = false;
    private boolean hasCropBounds = false;
    private final MultiRect previewImageCropBounds = MultiRect.obtainPermanent();
    private float previewRenderDownFactor = 1f;
    private int sourceWidth = 0;
    private int sourceHeight = 0;
    private boolean previewMode = true;
    private boolean essential = false;
    private boolean useCache = true;
    private boolean segmentation = false;
    private boolean recycled = false;

    protected RenderRequest() {
    }

    /** A request for the whole source in preview mode. */
    @NonNull
    public static RenderRequest obtain() {
        RenderRequest request;
        synchronized (POOL) {
            request = POOL.poll();
        }
        if (request == null) {
            request = new RenderRequest();
        }
        request.reset();
        return request;
    }

    /** A request that asks the same as {@code requested}. */
    @NonNull
    public static RenderRequest obtain(@NonNull Requested requested) {
        RenderRequest request = obtain();
        request.setFrom(requested);
        return request;
    }

    /** Same as {@link #obtain(Requested)}. */
    @NonNull
    public static RenderRequest obtainFrom(@NonNull Requested requested) {
        return obtain(requested);
    }

    private void reset() {
        recycled = false;
        hasRegion = false;
        hasCropBounds = false;
        region.setEmpty();
        previewImageCropBounds.setEmpty();
        previewRenderDownFactor = 1f;
        sourceWidth = 0;
        sourceHeight = 0;
        previewMode = true;
        essential = false;
        useCache = true;
        segmentation = false;
    }

    /** Copies what {@code requested} asks for. */
    public void setFrom(@NonNull Requested requested) {
        MultiRect other = requested.getRegion();
        region.set(other);
        hasRegion = !other.isEmpty();
        sourceWidth = Math.round(other.width());
        sourceHeight = Math.round(other.height());
        if (requested.getWidth() > 0 && other.width() > 0) {
            previewRenderDownFactor = other.width() / requested.getWidth();
        }
        previewMode = requested.isPreviewMode();
        essential = requested.getEssential();
        useCache = requested.getUseCache();
        segmentation = requested.isSegmentation();
    }

    /** Size of the whole source, used when no region is set. */
    public void setSourceSize(int width, int height) {
        sourceWidth = width;
        sourceHeight = height;
    }

    /** Asks for this part of the image (in image pixels). */
    public void setRect(@Nullable MultiRect rect) {
        if (rect == null) {
            hasRegion = false;
            region.setEmpty();
        } else {
            hasRegion = true;
            region.set(rect);
        }
    }

    @Override
    public MultiRect getRegion() {
        if (hasRegion) {
            resultRegion.set(region);
        } else {
            resultRegion.set(0f, 0f, sourceWidth, sourceHeight);
        }
        if (hasCropBounds && !resultRegion.intersect(previewImageCropBounds)) {
            resultRegion.setEmpty();
        }
        return resultRegion;
    }

    /** The part of the image asked for, null when the whole source is. */
    @Nullable
    public MultiRect getRect() {
        return hasRegion ? region : null;
    }

    /** The visible part of the image the preview is limited to, null when it is not. */
    @Nullable
    public MultiRect getPreviewImageCropBounds() {
        return hasCropBounds ? previewImageCropBounds : null;
    }

    /** Limits the preview to this visible part of the image (in image pixels). */
    public void setPreviewImageCropBounds(@Nullable MultiRect bounds) {
        hasCropBounds = bounds != null;
        if (bounds != null) {
            previewImageCropBounds.set(bounds);
        } else {
            previewImageCropBounds.setEmpty();
        }
    }

    /** Draws the region this many times smaller than its size in image pixels (at least 1). */
    public void setPreviewRenderDownFactor(float factor) {
        previewRenderDownFactor = Math.max(factor, 1f);
    }

    public float getPreviewRenderDownFactor() {
        return previewRenderDownFactor;
    }

    @Override
    public int getWidth() {
        return Math.max(1, Math.round(getRegion().width() / previewRenderDownFactor));
    }

    @Override
    public int getHeight() {
        return Math.max(1, Math.round(getRegion().height() / previewRenderDownFactor));
    }

    @Override
    public TransformMatrix getTransformation() {
        MultiRect rect = getRegion();
        transformation.reset();
        transformation.postTranslate(-rect.left, -rect.top);
        if (rect.width() > 0 && rect.height() > 0) {
            transformation.postScale(getWidth() / rect.width(), getHeight() / rect.height());
        }
        return transformation;
    }

    @Override
    public boolean isPreviewMode() {
        return previewMode;
    }

    public void setPreviewMode(boolean previewMode) {
        this.previewMode = previewMode;
    }

    @Override
    public boolean getEssential() {
        return essential;
    }

    public void setEssential(boolean essential) {
        this.essential = essential;
    }

    @Override
    public boolean getUseCache() {
        return useCache;
    }

    public void setUseCache(boolean useCache) {
        this.useCache = useCache;
    }

    @Override
    public boolean isSegmentation() {
        return segmentation;
    }

    public void setSegmentation(boolean segmentation) {
        this.segmentation = segmentation;
    }

    /** Gives this request back to the pool; it must not be used afterwards. */
    public void recycle() {
        if (recycled) {
            return;
        }
        recycled = true;
        synchronized (POOL) {
            if (POOL.size() < POOL_SIZE) {
                POOL.add(this);
            }
        }
    }
}
