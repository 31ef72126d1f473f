/*
 * Drives native thumbnail decoding for a list of video ranges. The constructor turns each range
 * into a metadata record with a readable path and the range's offset in a global thumb numbering.
 * It then creates a native decoder, and every later call passes that decoder's handle. Decoded
 * bitmaps come back through the callback, tagged with the global index. destroy frees the handle
 * and zeroes it, so it should be the last call.
 */
package com.fenriro.sdk.ve.thumbs

import android.content.Context
import android.graphics.Bitmap

import androidx.annotation.Keep

import com.fenriro.sdk.core.Rotation
import com.fenriro.sdk.ve.data.FFmpegHelper

internal class FFmpegThumbCollector(
    private val context: Context,
    params: ThumbsRequest.Size,
    private val videoRanges: List<VideoRange>,
    private val callback: ThumbsCallback,
) : ThumbCollector {

    /**
     * Zero until nativeInit returns, and reset to zero by destroy.
     */
    private var nativeHandle: Long = 0

    init {
        val data = videoRanges
            .mapIndexed { index, videoRange ->
                val videoUri = videoRange.source.uri
                val thumbsParams = videoRange.thumbsRange

                // A URI with no readable path is sent as an empty string instead of being dropped,
                // so base indexes stay aligned with the ranges. For example, thumb counts 3, 5 and
                // 2 give base indexes 0, 3 and 8.
                NativeSingleVideoRangeThumbsMeta(
                    FFmpegHelper.getSafPathForRead(context, videoUri) ?: "",
                    thumbsParams.startMicroSec,
                    thumbsParams.durationMicroSec,
                    thumbsParams.thumbsCount,
                    thumbsParams.rotation,
                    // index of this range's first thumb among the thumbs of all ranges
                    videoRanges.take(index).sumOf { it.thumbsRange.thumbsCount }
                )
            }
            .toTypedArray()
        // Adapts the native callback to ThumbsCallback and passes the global thumb index on
        // unchanged.
        val decodeCallback = object : NativeDecodeThumbnailCallback {
            override fun onDecoded(index: Int, bitmap: Bitmap) {
                callback.onThumbDecoded(index, bitmap)
            }
        }
        // Only the requested thumb height is passed; no width is given here.
        nativeHandle = nativeInit(data, params.height, decodeCallback)
    }

    override fun destroy() {
        nativeDestroy(nativeHandle)
        // Zeroing marks the handle as freed, so later calls pass 0 to native code.
        nativeHandle = 0L
    }

    external fun nativeInit(
        videoThumbsMeta: Array<NativeSingleVideoRangeThumbsMeta>,
        height: Int,
        callback: NativeDecodeThumbnailCallback,
    ): Long

    external fun nativeDestroy(nativeHandle: Long)

    external fun nativeDecodeThumbnails(nativeHandle: Long, indexes: IntArray): Boolean

    external fun nativeCollectFirstFrames(nativeHandle: Long): Boolean

    external fun nativeInterruptDecoder(nativeHandle: Long)

    override fun decodeThumbnails(list: List<IntRange>): Boolean {
        // Each range is flattened to its two endpoints, so native code receives pairs: [0..4,
        // 10..12] becomes [0, 4, 10, 12].
        val indexes = list.flatMap {
            listOf(it.first, it.last)
        }.toIntArray()
        // With no ranges there is nothing to decode, so it reports success without a native call.
        if (indexes.isEmpty()) {
            return true
        }
        return nativeDecodeThumbnails(nativeHandle, indexes)
    }

    override fun collectFirstFrames(): Boolean {
        return nativeCollectFirstFrames(nativeHandle)
    }

    override fun stop() {
        nativeInterruptDecoder(nativeHandle)
    }

    @Keep
    internal class NativeSingleVideoRangeThumbsMeta(
        val path: String,
        val startOnSourceMicroSec: Long,
        val durationMicroSec: Long,
        val thumbsCount: Int,
        val rotation: Rotation,
        val baseThumbIndex: Int,
    )

    @Keep
    internal interface NativeDecodeThumbnailCallback {
        fun onDecoded(index: Int, bitmap: Bitmap)
    }
}
