/*
 * Carries one image's plane buffers, row and pixel strides, pixel format and orientation settings,
 * with only getters after construction. Each constructor fixes the type. A single caller buffer
 * becomes PLAY_VIDEO, and explicit planes or an android.media.Image become PUSH_FRAME. An
 * ARGB_8888 Bitmap becomes HQ_PHOTO, with its pixels copied into a new direct buffer. Planes that
 * a source lacks stay null with zero strides.
 */
package com.fenriro.sdk.core.params;

import android.graphics.Bitmap;
import android.media.Image;

import androidx.annotation.Keep;

import java.nio.Buffer;
import java.nio.ByteBuffer;

@Keep
public class FullImageDataParams {
    /**
     * Set by whichever constructor ran and never changed afterwards.
     */
    private final Type type;
    private int width;
    private int height;
    private Buffer plane0;
    private Buffer plane1;
    private Buffer plane2;
    private int rowStride0;
    private int rowStride1;
    private int rowStride2;
    private int pixelStride0;
    private int pixelStride1;
    private int pixelStride2;
    private int pixelFormat;
    private CameraOrientation cameraOrientation;
    private boolean requireMirroring;
    private int faceOrientation;
    private Bitmap image;

    /**
     * Stores the caller's buffer reference itself, not a copy, with pixel stride fixed at 4 and
     * the same pixelFormat value 1 that the Bitmap constructor uses.
     */
    public FullImageDataParams(Buffer plane0,
                               int width,
                               int height,
                               int rowStride,
                               CameraOrientation cameraOrientation,
                               boolean requireMirroring,
                               int faceOrientation) {
        this.type = Type.PLAY_VIDEO;
        this.width = width;
        this.height = height;
        this.cameraOrientation = cameraOrientation;
        this.faceOrientation = faceOrientation;
        this.requireMirroring = requireMirroring;
        this.plane0 = plane0;
        this.plane1 = null;
        this.plane2 = null;
        this.rowStride0 = rowStride;
        this.rowStride1 = 0;
        this.rowStride2 = 0;
        this.pixelStride0 = 4;
        this.pixelStride1 = 0;
        this.pixelStride2 = 0;
        this.pixelFormat = 1;
    }

    /**
     * Takes every plane, stride and format as given, with no checks.
     */
    public FullImageDataParams(int width,
                               int height,
                               Buffer plane0,
                               Buffer plane1,
                               Buffer plane2,
                               int rowStride0,
                               int rowStride1,
                               int rowStride2,
                               int pixelStride0,
                               int pixelStride1,
                               int pixelStride2,
                               CameraOrientation cameraOrientation,
                               boolean requireMirroring,
                               int faceOrientation,
                               int pixelFormat) {
        this.type = Type.PUSH_FRAME;
        this.width = width;
        this.height = height;
        this.plane0 = plane0;
        this.plane1 = plane1;
        this.plane2 = plane2;
        this.rowStride0 = rowStride0;
        this.rowStride1 = rowStride1;
        this.rowStride2 = rowStride2;
        this.pixelStride0 = pixelStride0;
        this.pixelStride1 = pixelStride1;
        this.pixelStride2 = pixelStride2;
        this.pixelFormat = pixelFormat;
        this.cameraOrientation = cameraOrientation;
        this.requireMirroring = requireMirroring;
        this.faceOrientation = faceOrientation;
    }

    public FullImageDataParams(Bitmap image,
                               CameraOrientation cameraOrientation,
                               boolean requireMirroring,
                               int faceOrientation) {
        // Other configs are rejected before any field is set.
        if (image.getConfig() != Bitmap.Config.ARGB_8888) {
            throw new RuntimeException("Only ARGB_8888 Bitmap's supported!");
        }
        this.type = Type.HQ_PHOTO;
        this.image = image;
        this.width = image.getWidth();
        this.height = image.getHeight();
        this.cameraOrientation = cameraOrientation;
        this.faceOrientation = faceOrientation;
        this.requireMirroring = requireMirroring;
        // Sized rowBytes × height, so row padding is included; for example, 100x50 with 400 row
        // bytes gives 20000 bytes, and rowStride0 is set to rowBytes to match.
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(image.getRowBytes() * image.getHeight());
        image.copyPixelsToBuffer(byteBuffer);
        this.plane0 = byteBuffer;
        this.plane1 = null;
        this.plane2 = null;
        this.rowStride0 = image.getRowBytes();
        this.rowStride1 = 0;
        this.rowStride2 = 0;
        this.pixelStride0 = 4;
        this.pixelStride1 = 0;
        this.pixelStride2 = 0;
        this.pixelFormat = 1;
    }

    /**
     * Three or more planes take the multi-plane branch, and exactly one plane takes the
     * single-plane branch. For null, zero or two planes neither branch runs. The type is still
     * PUSH_FRAME, but width, height, strides and pixelFormat stay 0, the planes and
     * cameraOrientation stay null, and requireMirroring stays false.
     */
    public FullImageDataParams(Image yuvImage,
                               CameraOrientation cameraOrientation,
                               boolean requireMirroring,
                               int faceOrientation) {
        this.type = Type.PUSH_FRAME;
        Image.Plane[] planes = yuvImage.getPlanes();
        if (planes != null && planes.length >= 3) {
            this.width = yuvImage.getWidth();
            this.height = yuvImage.getHeight();
            this.cameraOrientation = cameraOrientation;
            this.faceOrientation = faceOrientation;
            this.requireMirroring = requireMirroring;
            // The Image's own plane buffers are stored, not copied, so they are usable only until
            // that Image is closed; planes beyond the third are ignored.
            this.plane0 = planes[0].getBuffer();
            this.plane1 = planes[1].getBuffer();
            this.plane2 = planes[2].getBuffer();
            this.rowStride0 = planes[0].getRowStride();
            this.rowStride1 = planes[1].getRowStride();
            this.rowStride2 = planes[2].getRowStride();
            this.pixelStride0 = planes[0].getPixelStride();
            this.pixelStride1 = planes[1].getPixelStride();
            this.pixelStride2 = planes[2].getPixelStride();
            // Comes from the Image, unlike the fixed value in the buffer and Bitmap constructors.
            this.pixelFormat = yuvImage.getFormat();
        }

        if (planes != null && planes.length == 1) {
            this.width = yuvImage.getWidth();
            this.height = yuvImage.getHeight();
            this.cameraOrientation = cameraOrientation;
            this.faceOrientation = faceOrientation;
            this.requireMirroring = requireMirroring;
            // Strides come from the one plane; plane1 and plane2 stay null with zero strides.
            this.plane0 = planes[0].getBuffer();
            this.plane1 = null;
            this.plane2 = null;
            this.rowStride0 = planes[0].getRowStride();
            this.rowStride1 = 0;
            this.rowStride2 = 0;
            this.pixelStride0 = planes[0].getPixelStride();
            this.pixelStride1 = 0;
            this.pixelStride2 = 0;
            this.pixelFormat = yuvImage.getFormat();
        }
    }

    public CameraOrientation getCameraOrientation() {
        return cameraOrientation;
    }

    public int getFaceOrientation() {
        return faceOrientation;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Null unless the Bitmap constructor ran.
     */
    public Bitmap getImage() {
        return image;
    }

    public int getPixelFormat() {
        return pixelFormat;
    }

    public int getPixelStride0() {
        return pixelStride0;
    }

    public int getPixelStride1() {
        return pixelStride1;
    }

    public int getPixelStride2() {
        return pixelStride2;
    }

    public Buffer getPlane0() {
        return plane0;
    }

    /**
     * Null for the single-buffer, Bitmap and one-plane Image cases.
     */
    public Buffer getPlane1() {
        return plane1;
    }

    public Buffer getPlane2() {
        return plane2;
    }

    public int getRowStride0() {
        return rowStride0;
    }

    public int getRowStride1() {
        return rowStride1;
    }

    public int getRowStride2() {
        return rowStride2;
    }

    public Type getType() {
        return type;
    }

    public int getWidth() {
        return width;
    }

    public boolean isRequireMirroring() {
        return requireMirroring;
    }

    /**
     * PLAY_VIDEO comes only from the single-buffer constructor and HQ_PHOTO only from the Bitmap
     * one; PUSH_FRAME comes from the explicit-plane and Image constructors.
     */
    public enum Type {PUSH_FRAME, PLAY_VIDEO, HQ_PHOTO}
}
