package com.fenriro.sdk.ve.media;

import android.graphics.Bitmap;
import android.media.MediaFormat;
import android.opengl.Matrix;
import android.util.Size;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.fenriro.sdk.ve.player.VideoDrawParams;

import ds.InstanceFactory;

import java.nio.ByteBuffer;
import java.util.Objects;

/**
 * Each instance of this class contains references to different parameters
 * necessary for correct decoding and displaying. Size of the decoded buffer can change
 * after decoding of some frames, so this class can update its values from the
 * codec's output format. One of the main purposes of
 * this class is to calculate optimal vertexMatrix & textureMatrix for correct
 * displaying of the frame with changed aspect ratio with respect to {@code drawParams}
 */
public class DecodeParams {

    static {
        // Loads the library that provides convertYUV2Bitmap; it runs once, when the class is first
        // used.
        System.loadLibrary("native-ve-sdk");
    }

    private static final String CROP_BOTTOM = "crop-bottom";
    private static final String CROP_LEFT = "crop-left";
    private static final String CROP_RIGHT = "crop-right";
    private static final String CROP_TOP = "crop-top";

    /**
     * Vertex transformation matrix used for decoded frame drawing. It is
     * defined by {@code drawParams}, final rotation and the aspect ratio of {@code drawSize}.
     * This matrix is always generated
     */
    private final float[] mVertexMatrix = new float[16];
    /**
     * Current frame texture transformation matrix: the crop of {@code drawParams} combined with
     * the rotation defined by {@code rotationInternal} and {@code rotationExternal}.
     * This matrix is always generated
     */
    private float[] mTextureMatrix = new float[16];
    /**
     * Size of the display object to which the frame will be drawn. This is first part of
     * user input along with {@code drawParams} and {@code rotationExternal}
     */
    private final Size mDrawSize;
    /**
     * This parameters define a way to scale frame's content to display.
     */
    private final VideoDrawParams mDrawParams;
    /**
     * Frame width without rotation applied. If the frame is
     * rotated on 90 or 270 degrees, width and height are swapped for thumbnails
     */
    private final int mDisplayWidth;
    /**
     * Frame height without rotation applied. If the frame is
     * rotated on 90 or 270 degrees, width and height are swapped for thumbnails
     */
    private final int mDisplayHeight;
    /**
     * Rotation degree of the media itself; {@code rotationExternal} is added on top of it
     */
    private int mRotationInternal;
    private int mStride;
    private int mSliceHeight;
    /**
     * Dimensions of the decoded buffer, including stride and slice height padding
     */
    private int mContainerWidth;
    private int mContainerHeight;
    private int mCropLeft;
    private int mCropRight;
    private int mCropTop;
    private int mCropBottom;
    /**
     * Size in bytes of a YUV 4:2:0 frame of the container size
     */
    private int mNormalDataSize;
    /**
     * MediaCodec color format of the decoded frame
     */
    private int mColorFormat;
    /**
     * Rotation degree defined by user. Allowed values are non-negative multiples of 90
     */
    private int mRotationExternal;

    /**
     * Stays 1 until calculateThumbOptimalScale runs; after that it is always a power of two, at
     * least 2.
     */
    private int mThumbOptimalScaleFactor = 1;


    public DecodeParams(MediaFormat mediaFormat, @Nullable VideoDrawParams drawParams, @Nullable Size drawSize) {
        this(mediaFormat.containsKey("width") ? mediaFormat.getInteger("width") : 1,
             mediaFormat.containsKey("height") ? mediaFormat.getInteger("height") : 1,
             mediaFormat
                     .containsKey("rotation-degrees") ? mediaFormat.getInteger("rotation-degrees") : 0,
             21, /* COLOR_FormatYUV420SemiPlanar by default, updated during decoding
                                            if needed */
                drawParams,
                drawSize
             );
    }

    public DecodeParams(int displayWidth, int displayHeight, int initRotationInternal,
                        int initColorFormat, @Nullable VideoDrawParams drawParams,
                        @Nullable Size drawSize) {

        Matrix.setIdentityM(mVertexMatrix, 0);
        Matrix.setIdentityM(mTextureMatrix, 0);

        mDisplayWidth = displayWidth;
        mDisplayHeight = displayHeight;
        mRotationInternal = initRotationInternal;

        mStride = displayWidth;
        mSliceHeight = displayHeight;
        mContainerWidth = displayWidth;
        mContainerHeight = displayHeight;
        mCropLeft = 0;
        mCropRight = displayWidth - 1;
        mCropTop = 0;
        mCropBottom = displayHeight - 1;
        // YUV 4:2:0 holds one luma byte per pixel plus a quarter for each chroma plane, so
        // 1920x1080 gives 1920*1080*3/2 = 3110400 bytes.
        mNormalDataSize = displayWidth * displayHeight * 3 / 2;
        mColorFormat = initColorFormat;

        // A missing drawParams is replaced by a default instance, so mDrawParams is never null
        // after construction.
        mDrawParams = drawParams == null ? InstanceFactory.create(VideoDrawParams.class, null, null) : drawParams;
        mDrawSize = drawSize;

        // Matrices are built only when a draw size is known; otherwise both stay identity.
        calculateDrawMatrix();

        calculateThumbOptimalScale();
    }

    private void calculateDrawMatrix() {
        // Without a draw size there is no target aspect ratio, so the matrices are left as they
        // were.
        if (mDrawSize == null) {
            return;
        }
        MediaMatrix.calculateAspectVertexMatrix(
                mDrawParams,
                getFinalRotation(),
                new Size(mDisplayWidth, mDisplayHeight),
                (double) mDrawSize.getWidth() / (double) mDrawSize.getHeight(),
                mVertexMatrix
        );
        // The texture matrix is rebuilt from identity so that earlier crops and rotations are not
        // stacked on top of each other.
        Matrix.setIdentityM(mTextureMatrix, 0);
        MediaMatrix.calculateCropTextureMatrix(mDrawParams, mTextureMatrix);
        // The rotation premultiplies the crop, so the crop is applied to coordinates first and the
        // result is then turned about the texture center.
        MediaMatrix.calculateCenterRotateTextureMatrixBasedOnCurrent(mTextureMatrix, getFinalRotation());
    }

    public void applyExternalRotate(int externalRotationDegree) {
        // Only non-negative multiples of 90 are accepted; any other value throws, and the stored
        // rotation does not change.
        if ((externalRotationDegree >= 0) && (externalRotationDegree % 90 == 0)) {
            // The matrices are recalculated only when the angle changes, so repeating the same
            // angle costs nothing.
            if (mRotationExternal != externalRotationDegree) {
                mRotationExternal = externalRotationDegree;
                calculateDrawMatrix();
                calculateThumbOptimalScale();
            }
        } else {
            throw new RuntimeException("Wrong angle = " + externalRotationDegree);
        }
    }

    public void calculateThumbOptimalScale() {
        final double thumbnailHeightMax = 320;
        // The side that ends up vertical after rotation is the one limited to 320; for 90 or 270
        // degrees that is the container width.
        int v = DecodeParams.isSwapWidthHeight(getFinalRotation()) ? getContainerWidth() : getContainerHeight();
        int factor = 1;
        // The loop runs at least once, so the factor is never below 2. For a height of 1080:
        // 1080/2=540 and 1080/4=270, which gives 4.
        do {
            factor *= 2;
        } while ((v / factor) > thumbnailHeightMax);

        mThumbOptimalScaleFactor = factor;
    }

    /**
     * Produces native-memory-backed bitmap from camera frame image
     *
     * @param imgBuffer Direct bytebuffer of the image
     */
    @WorkerThread
    public Bitmap createBitmapByParams(ByteBuffer imgBuffer) {
        // Thumbnail sizes come from display size over the factor, with sides swapped for 90 and
        // 270 degrees; the native call also gets the container size so it can walk a padded
        // buffer.
        final int scaleFactor = getThumbnailOptimalScaleFactor();
        int thumbnailWidth = getThumbnailWidth();
        int thumbnailHeight = getThumbnailHeight();
        Bitmap thumbImage = Bitmap.createBitmap(
                thumbnailWidth,
                thumbnailHeight,
                Bitmap.Config.ARGB_8888
        );

        convertYUV2Bitmap(
                getColorFormat(),
                getContainerWidth(),
                getContainerHeight(),
                getFinalRotation(),
                thumbnailWidth,
                thumbnailHeight,
                scaleFactor,
                imgBuffer,
                thumbImage
        );

        return thumbImage;
    }

    /**
     * Overriding {@code equals} method to achive comparison by class name & content.
     * Only mostly important fields of the class are taken into account:
     * {@code displayWidth, displayHeight, containerWidth, containerHeight, rotationInternal, colorFormat, stride,
     * sliceHeight}
     *
     * @param o object to compare
     * @return comparison result
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DecodeParams that = (DecodeParams) o;
        // Crop values, external rotation and draw settings are left out on purpose, so two
        // instances that differ only in those still count as equal.
        return mDisplayWidth == that.mDisplayWidth && mDisplayHeight == that.mDisplayHeight && mContainerWidth
                == that.mContainerWidth && mContainerHeight == that.mContainerHeight
                && mRotationInternal == that.mRotationInternal && mColorFormat == that.mColorFormat
                && mStride == that.mStride && mSliceHeight == that.mSliceHeight;
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields compared in equals, so the equals/hashCode contract holds.
        return Objects
                .hash(
                        mDisplayWidth, mDisplayHeight, mContainerWidth, mContainerHeight, mRotationInternal,
                        mColorFormat, mStride, mSliceHeight
                );
    }

    public int getColorFormat() {
        return mColorFormat;
    }

    public int getContainerHeight() {
        return mContainerHeight;
    }

    public int getContainerWidth() {
        return mContainerWidth;
    }

    public int getDisplayHeight() {
        return mDisplayHeight;
    }

    public int getDisplayWidth() {
        return mDisplayWidth;
    }

    public VideoDrawParams getDrawParams() {
        return mDrawParams;
    }

    public Size getDrawSize() {
        return mDrawSize;
    }

    public int getFinalRotation() {
        // The sum is taken modulo 360, so an internal 270 plus an external 180 gives 90.
        return (mRotationInternal + mRotationExternal) % 360;
    }

    /* normal data size
     * size in bytes of a YUV 4:2:0 frame of the container size
     */
    public int getNormalDataSize() {
        return mNormalDataSize;
    }

    public int getRotationExternal() {
        return mRotationExternal;
    }

    public int getRotationInternal() {
        return mRotationInternal;
    }

    public float[] getTextureMatrix() {
        return mTextureMatrix;
    }

    public int getThumbnailHeight() {
        // The side is rounded down by integer division, e.g. 1080/4 = 270.
        int h = DecodeParams.isSwapWidthHeight(getFinalRotation()) ? mDisplayWidth : mDisplayHeight;
        return h / getThumbnailOptimalScaleFactor();
    }

    /**
     * Estimated input buffers scale factor to obtain scaled down thumbnails
     *
     * @return input buffers scale factor (2^n) to devide both sides of input image
     */
    public int getThumbnailOptimalScaleFactor() {
        return mThumbOptimalScaleFactor;
    }

    public int getThumbnailWidth() {
        int w = DecodeParams.isSwapWidthHeight(getFinalRotation()) ? mDisplayHeight : mDisplayWidth;
        return w / getThumbnailOptimalScaleFactor();
    }

    public float[] getVertexMatrix() {
        return mVertexMatrix;
    }

    public void loadMediaFormat(MediaFormat mediaFormat) {
        if(mediaFormat.containsKey("stride")) {
            mStride = mediaFormat.getInteger("stride");
        }
        if(mediaFormat.containsKey("slice-height")) {
            mSliceHeight = mediaFormat.getInteger("slice-height");
        }
        if(mediaFormat.containsKey("width")) {
            // Stride and slice height are read first, so the container includes row and plane
            // padding when it is larger than the reported width or height.
            mContainerWidth = Math.max(mStride, mediaFormat.getInteger("width"));
        }
        if(mediaFormat.containsKey("height")) {
            mContainerHeight = Math.max(mSliceHeight, mediaFormat.getInteger("height"));
        }

        if(mediaFormat.containsKey(CROP_LEFT)) {
            mCropLeft = mediaFormat.getInteger(CROP_LEFT);
        }
        if(mediaFormat.containsKey(CROP_RIGHT)) {
            mCropRight = mediaFormat.getInteger(CROP_RIGHT);
        }
        if(mediaFormat.containsKey(CROP_TOP)) {
            mCropTop = mediaFormat.getInteger(CROP_TOP);
        }
        if(mediaFormat.containsKey(CROP_BOTTOM)) {
            mCropBottom = mediaFormat.getInteger(CROP_BOTTOM);
        }

        if(mediaFormat.containsKey("color-format")) {
            mColorFormat = mediaFormat.getInteger("color-format");
        }
        if(mediaFormat.containsKey("rotation-degrees")) {
            mRotationInternal = mediaFormat.getInteger("rotation-degrees");
        }

        // Uses the padded container size, not the display size, since the decoded buffer includes
        // the padding.
        mNormalDataSize = mContainerWidth * mContainerHeight * 3 / 2;

        // Recalculated because the rotation and container size may have changed; the thumbnail
        // scale depends on both.
        calculateDrawMatrix();

        calculateThumbOptimalScale();
    }

    private static boolean isSwapWidthHeight(int rotationDegrees) {
        return rotationDegrees == 90 || rotationDegrees == 270;
    }

    private static native void convertYUV2Bitmap(
            final int colorFormat,
            final int inputWidth,
            final int inputHeight,
            final int imgRotation,
            final int outputWidth,
            final int outputHeight,
            final int outputScale,
            ByteBuffer imgBuffer,
            Bitmap outputBitmap
    );
}
