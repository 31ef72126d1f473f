package segmentation.props

import java.nio.ByteBuffer
import kotlin.jvm.internal.v_2
import ly.img.android.pesdk.backend.ai.SegmentationHelper

/**
 * Bound reference to SegmentationHelper.e. The receiver must be a SegmentationHelper, and set
 * accepts only a ByteBuffer or null.
 */
class HelperBufferEProperty(receiver: Any?, owner: Class<*>, name: String, signature: String, flags: Int) :
    v_2(
        receiver,
        owner,
        name,
        signature,
        flags
    ) {
    override fun get(): Any? {
        return (receiver as SegmentationHelper).e
    }

    fun set(value: Any?) {
        (receiver as SegmentationHelper).e = value as ByteBuffer?
    }
}
