package segmentation

import android.graphics.Bitmap
import ly.img.android.pesdk.backend.ai.SegmentationHelper

/**
 * Starts null, so readers must handle the helper being absent.
 */
class SegmentationHolder {
    var segmentationHelper: SegmentationHelper? = null
        set(value) {
            field = value
            // The helper reports each finished run to this holder's stateFactory.
            value?.stateFactory = { bitmap, success -> stateFactory?.invoke(bitmap, success) }
        }

    /**
     * Told the outcome of a segmentation run: the mask bitmap and whether the subject could be cut
     * out; null until the owning layer sets it.
     */
    var stateFactory: ((Bitmap, Boolean) -> Unit)? = null
}
