/*
 * Helpers for loading a colour lookup table image. getLutBlockSize derives the cube edge from the
 * image's dimensions, bitmapToRgbBuffer packs a Bitmap's pixels into tightly packed RGB bytes, and
 * a native call builds the texture from that buffer.
 */
package com.fenriro.sdk.core.lut;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

public class LutUtils {

    public static int getLutBlockSize(int width, int height) {
        final int totalSize = width * height;

        final int blockSize;

        // The pixel count must be the cube of the edge (64³ = 262144). For example, 512x512 gives
        // 64 and 64x64 gives 16, while any other count, or a side not divisible by the edge,
        // returns 0.
        switch (totalSize) {
            case 8:
                blockSize = 2;
                break;
            case 64:
                blockSize = 4;
                break;
            case 512:
                blockSize = 8;
                break;
            case 4096:
                blockSize = 16;
                break;
            case 32768:
                blockSize = 32;
                break;
            case 262144:
                blockSize = 64;
                break;
            default:
                blockSize = 0;
                break;
        }

        if (blockSize == 0 || width % blockSize != 0 || height % blockSize != 0) {
            return 0;
        }

        return blockSize;
    }

    public static ByteBuffer bitmapToRgbBuffer(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Output takes 3 bytes per pixel; the staging buffer assumes the 4 bytes per pixel of an
        // ARGB_8888 bitmap copy.
        ByteBuffer rgbByteBuffer = ByteBuffer.allocateDirect(3 * width * height);
        ByteBuffer rgbaByteBuffer = ByteBuffer.allocateDirect(4 * width * height);
        bitmap.copyPixelsToBuffer(rgbaByteBuffer);
        rgbaByteBuffer.rewind();
        // The loops only count width × height pixels; bytes are read in buffer order, so swapping
        // the loops changes nothing.
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                rgbByteBuffer.put(rgbaByteBuffer.get()); // r
                rgbByteBuffer.put(rgbaByteBuffer.get()); // g
                rgbByteBuffer.put(rgbaByteBuffer.get()); // b
                rgbaByteBuffer.get(); // skip a
            }
        }
        rgbaByteBuffer.rewind();
        rgbByteBuffer.rewind();
        return rgbByteBuffer;
    }

    public static native int loadLUTTexture(ByteBuffer LUTRgbBuffer, int blockSize, int vertBlockSize);
}
