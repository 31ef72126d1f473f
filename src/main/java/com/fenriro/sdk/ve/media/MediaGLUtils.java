package com.fenriro.sdk.ve.media;

import static android.opengl.GLES20.GL_UNPACK_ALIGNMENT;
import static android.opengl.GLES20.glBindTexture;
import static android.opengl.GLES20.glPixelStorei;
import static android.opengl.GLES20.glTexSubImage2D;

import android.opengl.GLES20;
import android.opengl.GLES30;

import java.nio.ByteBuffer;

/**
 * GL texture utils class that creates and updates internal texture storage
 */
public class MediaGLUtils {

    private MediaGLUtils() {
        throw new AssertionError("Constructor invokation is not allowed!");
    }

    public static void createTextureStorage(DecodeParams decodeParams, int[] outTextures) {
        int width = decodeParams.getContainerWidth();
        int height = decodeParams.getContainerHeight();

        // 19 is treated as fully planar, with three separate planes; every other format is handled
        // as semi-planar.
        if (decodeParams.getColorFormat() == 19) {
            //planar YUV 4:2:0 format: separate Y, U and V planes
            GLES30.glBindTexture(GLES20.GL_TEXTURE_2D, outTextures[0]);
            GLES30.glTexStorage2D(GLES20.GL_TEXTURE_2D, 1, GLES30.GL_R8, width, height);

            GLES30.glBindTexture(GLES20.GL_TEXTURE_2D, outTextures[1]);
            // Chroma planes are half size on each side; with odd sizes integer division rounds
            // them down.
            GLES30.glTexStorage2D(GLES20.GL_TEXTURE_2D, 1, GLES30.GL_R8, width / 2, height / 2);

            GLES30.glBindTexture(GLES20.GL_TEXTURE_2D, outTextures[2]);
            GLES30.glTexStorage2D(GLES20.GL_TEXTURE_2D, 1, GLES30.GL_R8, width / 2, height / 2);

            GLES30.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        } else {
            //semi-planar YUV 4:2:0 format: Y plane and interleaved UV plane
            GLES30.glBindTexture(GLES20.GL_TEXTURE_2D, outTextures[0]);
            GLES30.glTexStorage2D(GLES20.GL_TEXTURE_2D, 1, GLES30.GL_R8, width, height);

            GLES30.glBindTexture(GLES20.GL_TEXTURE_2D, outTextures[1]);
            // The two-channel texture holds the interleaved U and V bytes, one texel per chroma
            // sample pair.
            GLES30.glTexStorage2D(GLES20.GL_TEXTURE_2D, 1, GLES30.GL_RG8, width / 2, height / 2);

            GLES30.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        }
    }

    /**
     * After creating storage (textures) for a new size, the call of this
     * method is required to fill these storages by new data
     *
     * @param decodeParams - params that contain width, height, color format for decoded frame
     * @param textures     - gl textures to be filled by data
     * @param dataY        - decoded frame data for all planes
     */
    public static void updateTexturesData(DecodeParams decodeParams, int[] textures,
                                          ByteBuffer dataY) {
        int width = decodeParams.getContainerWidth();
        int height = decodeParams.getContainerHeight();

        //do we need to change alignment for width/2 data?
        int hasAlpha = width / 2 % 4;
        if (hasAlpha != 0) {
            // One-byte alignment is set only when needed, and put back to the GL default of 4
            // afterwards.
            glPixelStorei(GL_UNPACK_ALIGNMENT, 1);
        }

        if (decodeParams.getColorFormat() == 19) {
            //planar YUV 4:2:0 format

            int offset1 = width * height;
            // The V plane starts after Y (w*h) and U (w*h/4), which is w*h*5/4.
            int offset2 = offset1 * 5 / 4;

            glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
            glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, width, height, GLES30.GL_RED,
                    GLES20.GL_UNSIGNED_BYTE, dataY.position(0)
            );

            glBindTexture(GLES20.GL_TEXTURE_2D, textures[1]);
            glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, width / 2, height / 2, GLES30.GL_RED,
                    GLES20.GL_UNSIGNED_BYTE, dataY.position(offset1)
            );

            glBindTexture(GLES20.GL_TEXTURE_2D, textures[2]);
            glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, width / 2, height / 2, GLES30.GL_RED,
                    GLES20.GL_UNSIGNED_BYTE, dataY.position(offset2)
            );

            glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        } else {
            //semi-planar YUV 4:2:0 format

            glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
            glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, width, height, GLES30.GL_RED,
                    GLES20.GL_UNSIGNED_BYTE, dataY.position(0)
            );

            glBindTexture(GLES20.GL_TEXTURE_2D, textures[1]);
            // The interleaved UV plane starts right after the full-size Y plane.
            glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, width / 2, height / 2, GLES30.GL_RG,
                    GLES20.GL_UNSIGNED_BYTE, dataY.position(width * height)
            );

            glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        }

        if (hasAlpha != 0) {
            glPixelStorei(GL_UNPACK_ALIGNMENT, 4);
        }
    }
}
