// Stand-in for the uCrop library's TransformImageView (com.yalantis:ucrop, not served by Maven Central).
// Plain version: setImageUri decodes the picture (down-sampled to the maximum bitmap size; a Uri without a
// scheme is a file path, as the app's paths are) on the
// calling thread, shows it centred, and reports the outcome through the TransformImageListener;
// no gesture transforms (scale and angle stay at 1 and 0).
package com.yalantis.ucrop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;
import java.io.InputStream;

public class TransformImageView extends ImageView {

    public interface TransformImageListener {
        void onLoadComplete();

        void onLoadFailure(Exception e);

        void onRotate(float currentAngle);

        void onScale(float currentScale);
    }

    private TransformImageListener transformImageListener;
    private Uri imageInputUri;
    private Uri imageOutputUri;
    private int maxBitmapSize = 2048;

    public TransformImageView(Context context) {
        this(context, null);
    }

    public TransformImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setTransformImageListener(TransformImageListener listener) {
        transformImageListener = listener;
    }

    public int getMaxBitmapSize() {
        return maxBitmapSize;
    }

    public void setMaxBitmapSize(int maxBitmapSize) {
        this.maxBitmapSize = maxBitmapSize;
    }

    public Uri getImageInputUri() {
        return imageInputUri;
    }

    public Uri getImageOutputUri() {
        return imageOutputUri;
    }

    public float getCurrentScale() {
        return 1f;
    }

    public float getCurrentAngle() {
        return 0f;
    }

    /** The bitmap shown, or null before a picture has loaded. */
    public Bitmap getViewBitmap() {
        Drawable drawable = getDrawable();
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    /** A Uri without a scheme names a file by its path. */
    private InputStream openInput(Uri uri) throws java.io.IOException {
        return uri.getScheme() == null ? new java.io.FileInputStream(uri.getPath()) : getContext().getContentResolver().openInputStream(uri);
    }

    /** Where the crop is written; a Uri without a scheme names a file by its path. */
    protected java.io.OutputStream openOutput(Uri uri) throws java.io.IOException {
        return uri.getScheme() == null ? new java.io.FileOutputStream(uri.getPath()) : getContext().getContentResolver().openOutputStream(uri);
    }

    public void setImageUri(Uri imageUri, Uri outputUri) throws Exception {
        imageInputUri = imageUri;
        imageOutputUri = outputUri;
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            try (InputStream in = openInput(imageUri)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            while (bounds.outWidth / options.inSampleSize > maxBitmapSize
                    || bounds.outHeight / options.inSampleSize > maxBitmapSize) {
                options.inSampleSize *= 2;
            }
            Bitmap bitmap;
            try (InputStream in = openInput(imageUri)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            if (bitmap == null) {
                throw new IllegalArgumentException("Cannot decode " + imageUri);
            }
            setImageBitmap(bitmap);
            if (transformImageListener != null) {
                transformImageListener.onLoadComplete();
            }
        } catch (Exception e) {
            if (transformImageListener != null) {
                transformImageListener.onLoadFailure(e);
            }
        }
    }
}
