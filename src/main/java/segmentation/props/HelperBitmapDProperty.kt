package segmentation.props

import android.graphics.Bitmap
import kotlin.jvm.internal.v_2
import ly.img.android.pesdk.backend.ai.SegmentationHelper

/**
 * Bound reference to SegmentationHelper.d. The receiver must be a SegmentationHelper, and set
 * accepts only a Bitmap or null.
 */
class HelperBitmapDProperty(receiver: Any?, owner: Class<*>, name: String, signature: String, flags: Int) :
    v_2(
        receiver,
        owner,
        name,
        signature,
        flags
    ) {
    override fun get(): Any? {
        return (receiver as SegmentationHelper).d
    }

    fun set(value: Any?) {
        (receiver as SegmentationHelper).d = value as Bitmap?
    }
}
