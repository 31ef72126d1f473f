package segmentation.props

import gl.ByteBufferCache
import kotlin.jvm.internal.v_2
import ly.img.android.pesdk.backend.ai.SegmentationHelper

/**
 * Bound reference to SegmentationHelper.c. The receiver must be a SegmentationHelper, and set
 * accepts only a ByteBufferCache or null.
 */
class HelperCProperty(receiver: Any?, owner: Class<*>, name: String, signature: String, flags: Int) :
    v_2(
        receiver,
        owner,
        name,
        signature,
        flags
    ) {
    override fun get(): Any? {
        return (receiver as SegmentationHelper).c
    }

    fun set(value: Any?) {
        (receiver as SegmentationHelper).c = value as ByteBufferCache?
    }
}
