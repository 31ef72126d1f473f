// Stand-in for ML Kit's com.google.mlkit.vision.segmentation.Segmenter (Google's ML Kit is not
// served here): the detector that separates the foreground of an image from its background.
package com.google.mlkit.vision.segmentation;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.common.InputImage;

import java.io.Closeable;

public interface Segmenter extends Closeable {
    /** Starts the segmentation of {@code image}; the task ends with the mask or with the failure. */
    Task<SegmentationMask> process(InputImage image);

    @Override
    void close();
}
