package segmentation.props

import android.graphics.Bitmap
import kotlin.jvm.internal.MutablePropertyReference0Impl
import ly.img.android.pesdk.backend.ai.SegmentationHelper

/**
 * Bound reference to SegmentationHelper.bitmap. The receiver must be a SegmentationHelper, and set
 * accepts only a Bitmap or null.
 */
class HelperBitmapProperty(receiver: Any?, owner: Class<*>, name: String, signature: String, flags: Int) :
    MutablePropertyReference0Impl(
        receiver,
        owner,
        name,
        signature,
        flags
    ) {
    override fun get(): Any? {
        return (receiver as SegmentationHelper).bitmap
    }

    override fun set(value: Any?) {
        (receiver as SegmentationHelper).bitmap = value as Bitmap?
    }
}
