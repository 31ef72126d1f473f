/*
 * Keeps a fixed-size RGBA byte buffer and copies it into a Bitmap, reusing the given bitmap only
 * when its size matches.
 */
package gl

import android.graphics.Bitmap
import android.opengl.GLES20
import java.nio.Buffer
import java.nio.ByteBuffer

class ByteBufferCache(
    val width: Int,
    val height: Int
) {
    val format = GLES20.GL_RGBA
    val type = GLES20.GL_UNSIGNED_BYTE
    /**
     * Four bytes per pixel, so 2 by 3 pixels gives 24 bytes.
     */
    val pixelBuffer: ByteBuffer =
        ByteBuffer.wrap(
            ByteArray(
                width * height * 4
            )
        )

    fun copyToBitmap(bitmap: Bitmap?): Bitmap =
        (
            bitmap
                ?.takeUnless { it.width != width || it.height != height }
                ?: Bitmap.createBitmap(
                    width,
                    height,
                    Bitmap.Config.ARGB_8888
                )
        ).apply {
            copyPixelsFromBuffer(
                (pixelBuffer as Buffer).position(
                    0
                )
            )
        }
}
