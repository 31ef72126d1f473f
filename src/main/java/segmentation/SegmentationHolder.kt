package segmentation

import ly.img.android.pesdk.backend.ai.SegmentationHelper

/**
 * Starts null, so readers must handle the helper being absent.
 */
class SegmentationHolder {
    var segmentationHelper: SegmentationHelper? = null
}
