// Stand-in for the video SDK's CodecType (absent from the first commit), written from its caller
// CodecConfiguration.getAvailableTypes (HEVC: every type; AVC_PROFILES: all but H265_MAIN; BASELINE: only
// H264_BASELINE_FALLBACK).
package com.fenriro.sdk.core.media

import android.media.MediaCodecInfo.CodecProfileLevel
import android.media.MediaFormat

/** An encoder setting to try: the video MIME type and the codec profile of that format. */
enum class CodecType(val mimeType: String, val profile: Int) {
    H265_MAIN(MediaFormat.MIMETYPE_VIDEO_HEVC, CodecProfileLevel.HEVCProfileMain),
    H264_HIGH(MediaFormat.MIMETYPE_VIDEO_AVC, CodecProfileLevel.AVCProfileHigh),
    H264_MAIN(MediaFormat.MIMETYPE_VIDEO_AVC, CodecProfileLevel.AVCProfileMain),
    H264_BASELINE_FALLBACK(MediaFormat.MIMETYPE_VIDEO_AVC, CodecProfileLevel.AVCProfileBaseline)
}
