/*
 * Holds a fixed-size int pixel array, wrapped as an IntBuffer over the same storage, and copies it
 * into another array, optionally mirroring rows vertically and swapping the red and blue bytes.
 */
package gl

import java.nio.IntBuffer

class PixelBuffer(
    val width: Int,
    val height: Int
) {
    val pixels =
        IntArray(width * height)
    val pixelBuffer: IntBuffer =
        IntBuffer.wrap(
            pixels
        )

    fun copyFlipped(
        buffer: IntArray,
        flipY: Boolean,
        swapRedBlue: Boolean
    ) {
        if (!flipY &&
            !swapRedBlue
        ) {
            if (pixels !== buffer) {
                pixels.copyInto(
                    buffer
                )
            }
            return
        }
        // A flip into the same array would overwrite rows before they are read
        if (flipY) {
            require(!(pixels === buffer)) { "Buffer can not be the same, if correctFlip is not false" }
        }
        for (y in 0 until height) {
            for (x in 0 until width) {
                val pixel = pixels[y * width + x]
                if (flipY &&
                    swapRedBlue
                ) {
                    // Swaps bits 0-7 with bits 16-23 and keeps the rest, so 0xFF112233 becomes
                    // 0xFF332211.
                    buffer[(height - y - 1) * width + x] = pixel and 0xff00ff.inv() or
                        (pixel shl 16 and 0xff0000) or
                        (pixel shr 16 and 0xff)
                } else if (flipY) {
                    // Row y lands in row height-y-1, so with height 4 row 0 goes to row 3.
                    buffer[(height - y - 1) * width + x] = pixel
                } else {
                    // Each pixel is written back to its own index, so using the same array in
                    // place is allowed here.
                    buffer[y * width + x] = pixel and 0xff00ff.inv() or
                        (pixel shl 16 and 0xff0000) or
                        (pixel shr 16 and 0xff)
                }
            }
        }
    }
}
