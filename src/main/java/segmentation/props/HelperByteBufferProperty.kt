package segmentation.props

import java.nio.ByteBuffer
import kotlin.jvm.internal.MutablePropertyReference0Impl
import ly.img.android.pesdk.backend.ai.SegmentationHelper

/**
 * Bound reference to SegmentationHelper.byteBuffer. The receiver must be a SegmentationHelper, and set
 * accepts only a ByteBuffer or null.
 */
class HelperByteBufferProperty(receiver: Any?, owner: Class<*>, name: String, signature: String, flags: Int) :
    MutablePropertyReference0Impl(
        receiver,
        owner,
        name,
        signature,
        flags
    ) {
    override fun get(): Any? {
        return (receiver as SegmentationHelper).byteBuffer
    }

    override fun set(value: Any?) {
        (receiver as SegmentationHelper).byteBuffer = value as ByteBuffer?
    }
}
