package segmentation.props

import gl.ByteBufferCache
import kotlin.jvm.internal.MutablePropertyReference0Impl
import ly.img.android.pesdk.backend.ai.SegmentationHelper

/**
 * Bound reference to SegmentationHelper.byteBufferCache. The receiver must be a SegmentationHelper, and set
 * accepts only a ByteBufferCache or null.
 */
class HelperByteBufferCacheProperty(receiver: Any?, owner: Class<*>, name: String, signature: String, flags: Int) :
    MutablePropertyReference0Impl(
        receiver,
        owner,
        name,
        signature,
        flags
    ) {
    override fun get(): Any? {
        return (receiver as SegmentationHelper).byteBufferCache
    }

    override fun set(value: Any?) {
        (receiver as SegmentationHelper).byteBufferCache = value as ByteBufferCache?
    }
}
