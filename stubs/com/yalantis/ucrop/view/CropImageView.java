// Stand-in for the uCrop library's CropImageView (com.yalantis:ucrop, not served by Maven Central).
// Plain version: the crop area is the centred square of the picture (what a circular 1:1 overlay
// shows); cropAndSaveImage writes it to the output Uri on a background thread and reports back on
// the main thread.
package com.yalantis.ucrop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import com.yalantis.ucrop.callback.BitmapCropCallback;
import java.io.OutputStream;

public class CropImageView extends TransformImageView {

    private float maxScaleMultiplier = 10f;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getMaxScaleMultiplier() {
        return maxScaleMultiplier;
    }

    public void setMaxScaleMultiplier(float maxScaleMultiplier) {
        this.maxScaleMultiplier = maxScaleMultiplier;
    }

    /** Settles the picture inside the crop bounds; the centred picture of this version always is. */
    public void setImageToWrapCropBounds(boolean animate) {
        invalidate();
    }

    public void cropAndSaveImage(Bitmap.CompressFormat compressFormat, int compressQuality, BitmapCropCallback cropCallback) {
        Bitmap source = getViewBitmap();
        if (source == null || getImageOutputUri() == null) {
            cropCallback.onCropFailure(new IllegalStateException("No picture or output to crop to"));
            return;
        }
        new Thread(() -> {
            try {
                int side = Math.min(source.getWidth(), source.getHeight());
                int offsetX = (source.getWidth() - side) / 2;
                int offsetY = (source.getHeight() - side) / 2;
                Bitmap cropped = Bitmap.createBitmap(source, offsetX, offsetY, side, side);
                try (OutputStream out = openOutput(getImageOutputUri())) {
                    if (out == null || !cropped.compress(compressFormat, compressQuality, out)) {
                        throw new IllegalStateException("Cannot write " + getImageOutputUri());
                    }
                }
                post(() -> cropCallback.onBitmapCropped(getImageOutputUri(), offsetX, offsetY, side, side));
            } catch (Exception e) {
                post(() -> cropCallback.onCropFailure(e));
            }
        }).start();
    }
}
