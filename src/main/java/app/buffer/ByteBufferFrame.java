/*
 * Pairs a ByteBuffer with the width and height of the frame it holds; all three fields are final
 * and set once in the constructor.
 */
package app.buffer;

import androidx.annotation.NonNull;

import java.nio.ByteBuffer;

public final class ByteBufferFrame {
    public final ByteBuffer buffer;
    public final int width;
    public final int height;

    public ByteBufferFrame(@NonNull ByteBuffer byteBuffer, int width, int height) {
        this.buffer = byteBuffer;
        this.width = width;
        this.height = height;
    }
}
