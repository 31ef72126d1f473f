// Stand-in for ML Kit's com.google.mlkit.vision.segmentation.Segmentation (Google's ML Kit is not
// served here). The selfie segmentation model ships only with ML Kit, so the client made here has
// no model: every task it starts fails with an exception that says so, which callers take as
// "segmentation not supported".
package com.google.mlkit.vision.segmentation;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.segmentation.selfie.SelfieSegmenterOptions;

public final class Segmentation {
    private Segmentation() {
    }

    public static Segmenter getClient(SelfieSegmenterOptions options) {
        return new Segmenter() {
            private boolean closed = false;

            @Override
            public Task<SegmentationMask> process(InputImage image) {
                if (closed) {
                    return Tasks.forException(new IllegalStateException("The segmenter is closed"));
                }
                return Tasks.forException(new UnsupportedOperationException(
                        "No selfie segmentation model is available (ML Kit is not part of this build)"));
            }

            @Override
            public void close() {
                closed = true;
            }
        };
    }
}
