// Stand-in for ML Kit's com.google.mlkit.vision.segmentation.SegmentationMask (Google's ML Kit is
// not served here): the result of a segmentation, one float per pixel (the confidence that the
// pixel belongs to the foreground), row by row.
package com.google.mlkit.vision.segmentation;

import java.nio.ByteBuffer;

public class SegmentationMask {
    private final ByteBuffer buffer;
    private final int width;
    private final int height;

    public SegmentationMask(ByteBuffer buffer, int width, int height) {
        this.buffer = buffer;
        this.width = width;
        this.height = height;
    }

    public ByteBuffer getBuffer() {
        return buffer;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
