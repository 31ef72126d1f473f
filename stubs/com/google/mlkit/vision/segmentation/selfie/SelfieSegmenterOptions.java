// Stand-in for ML Kit's com.google.mlkit.vision.segmentation.selfie.SelfieSegmenterOptions (Google's
// ML Kit is not served here): the options of a selfie segmenter, made with its Builder.
package com.google.mlkit.vision.segmentation.selfie;

public class SelfieSegmenterOptions {
    /** Consecutive frames of a stream: results are smoothed over time. */
    public static final int STREAM_MODE = 1;
    /** Unrelated single images. */
    public static final int SINGLE_IMAGE_MODE = 2;

    private final int detectorMode;
    private final boolean rawSizeMask;

    private SelfieSegmenterOptions(int detectorMode, boolean rawSizeMask) {
        this.detectorMode = detectorMode;
        this.rawSizeMask = rawSizeMask;
    }

    public int getDetectorMode() {
        return detectorMode;
    }

    /** True when the mask keeps the model's own size instead of the input image's. */
    public boolean isRawSizeMaskEnabled() {
        return rawSizeMask;
    }

    public static class Builder {
        private int detectorMode = STREAM_MODE;
        private boolean rawSizeMask = false;

        public Builder setDetectorMode(int detectorMode) {
            if (detectorMode != STREAM_MODE && detectorMode != SINGLE_IMAGE_MODE) {
                throw new IllegalArgumentException("Unknown detector mode " + detectorMode);
            }
            this.detectorMode = detectorMode;
            return this;
        }

        public Builder enableRawSizeMask() {
            this.rawSizeMask = true;
            return this;
        }

        public SelfieSegmenterOptions build() {
            return new SelfieSegmenterOptions(detectorMode, rawSizeMask);
        }
    }
}
