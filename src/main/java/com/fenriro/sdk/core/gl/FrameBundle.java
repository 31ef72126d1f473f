/*
 * Holds the CPU-side buffers and GL texture handles for one camera frame of fixed size and pixel
 * format. The constructor allocates direct, native-order buffers: a Y plane and a half-size UV
 * plane for YUV_420_888, and otherwise a single buffer of 4 bytes per pixel, leaving the unused
 * ones null. The native setters copy camera plane data into these buffers. timestamp and
 * frameReady are volatile, so a write on one thread is seen by another, and release frees the GL
 * side.
 */
package com.fenriro.sdk.core.gl;

import android.graphics.ImageFormat;
import android.opengl.GLES31;
import android.opengl.Matrix;

import texture.RgbTexture;
import texture.YuvTexture;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class FrameBundle {
    public final int width;
    public final int height;
    public final int pixelFormat;
    public final boolean isVgaSize;
    public final ByteBuffer yPlane;
    public final ByteBuffer uvPlane;
    public final ByteBuffer rgbaBuffer;
    public final float[] projectionMatrix = new float[16];
    public volatile long timestamp;
    public volatile boolean frameReady;
    public final float[] transformMatrix = new float[16];
    public final int[] textureIds = new int[2];
    public YuvTexture yuvTexture;
    public RgbTexture rgbTexture;

    public FrameBundle(int width, int height, int pixelFormat) {
        this.width = width;
        this.height = height;
        this.pixelFormat = pixelFormat;

        // True only for exactly 640 by 480; a rotated 480 by 640 frame gives false.
        isVgaSize = width == 640 && height == 480;

        if (pixelFormat == ImageFormat.YUV_420_888) {
            yPlane = ByteBuffer.allocateDirect(width * height)
                    .order(ByteOrder.nativeOrder());

            // Evaluates left to right to width times height over 2; for example, 640x480 gives
            // 153600 bytes against a 307200-byte Y plane.
            uvPlane = ByteBuffer.allocateDirect(width * 2 / 2 * height / 2)
                    .order(ByteOrder.nativeOrder());

            rgbaBuffer = null;
        } else {
            yPlane = null;
            uvPlane = null;
            // Four bytes per pixel; for example, 640x480 gives 1228800 bytes.
            rgbaBuffer = ByteBuffer.allocateDirect(width * 4 * height)
                    .order(ByteOrder.nativeOrder());
        }

        Matrix.setIdentityM(transformMatrix, 0);
        Matrix.setIdentityM(projectionMatrix, 0);
    }

    /**
     * Compute transform matrix: rotation and flip around the texture center
     *
     * @param transformMatrix Output matrix
     * @param degree          Rotation in degrees
     * @param hflipType       flip type: 1 vertical, 2 horizontal, 3 both
     */
    public static void computeTransformMatrix(float[] transformMatrix, int degree, int hflipType) {

        // The result is toCenter × rotation × flip × fromCenter, so a point is shifted by -0.5,
        // flipped, rotated about z, then shifted back by +0.5. Example with degree 90 and no flip:
        // (1, 0.5) becomes (0.5, 0), rotates to (0, 0.5) and ends at (0.5, 1). hflipType values
        // other than 1, 2 or 3 leave the flip as identity.
        final float[] hflipMatrix = new float[16],
                tempMatrix0 = new float[16],
                toCenter = new float[16],
                fromCenter = new float[16],
                rotationMatrix = new float[16],
                tempMatrix1 = new float[16];

        Matrix.setIdentityM(hflipMatrix, 0);
        if (hflipType == 2) {
            Matrix.scaleM(hflipMatrix, 0, -1f, 1f, 1f);
        } else if (hflipType == 1) {
            Matrix.scaleM(hflipMatrix, 0, 1f, -1f, 1f);
        } else if (hflipType == 3) {
            Matrix.scaleM(hflipMatrix, 0, -1f, -1f, 1f);
        }

        Matrix.setIdentityM(toCenter, 0);
        Matrix.setIdentityM(fromCenter, 0);
        Matrix.setIdentityM(rotationMatrix, 0);

        Matrix.translateM(toCenter, 0, 0.5f, 0.5f, 0f);
        Matrix.translateM(fromCenter, 0, -0.5f, -0.5f, 0f);
        Matrix.setRotateM(rotationMatrix, 0, degree, 0.0f, 0.0f, 1.0f);

        Matrix.multiplyMM(tempMatrix0, 0, toCenter, 0, rotationMatrix, 0);
        Matrix.multiplyMM(tempMatrix1, 0, tempMatrix0, 0, hflipMatrix, 0);

        Matrix.multiplyMM(transformMatrix, 0, tempMatrix1, 0, fromCenter, 0);
    }

    public void release() {
        // Needs a current GL context on the calling thread; glDeleteTextures ignores ids that are
        // still 0. The ids are zeroed afterwards so the bundle no longer refers to deleted
        // textures.
        GLES31.glDeleteTextures(textureIds.length, textureIds, 0);

        if (rgbTexture != null) {
            rgbTexture.release();
            rgbTexture = null;
        }

        if (yuvTexture != null) {
            yuvTexture.release();
            yuvTexture = null;
        }

        textureIds[0] = 0;
        textureIds[1] = 0;
    }

    public static native void setCameraYUVBuffer(int width, int height, ByteBuffer yPlane, ByteBuffer uPlane,
                                                  ByteBuffer vPlane, int strideY, int strideU, int strideV,
                                                  int pixelStrideU, ByteBuffer uvBuffer, ByteBuffer outputBuffer);

    public static native void setCameraRGBABuffer(int width, int height, int pixelStride, ByteBuffer byteBuffer,
                                                   ByteBuffer outputBuffer);
}
