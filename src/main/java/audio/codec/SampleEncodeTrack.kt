/*
 * Writes samples pulled from a MediaDecoder into the shared muxer, while a loop thread drains a
 * MediaCodec's output into the same track index. Callers add the track, then call pullSampleUntil
 * repeatedly once the muxer has started. Each call writes one sample and returns its time in
 * nanoseconds, or -1 at the end. The drain loop records the last output time in seekTime, and the
 * next pull uses it to skip earlier decoder samples. release sets released, stops the loop and
 * frees the codec and decoder.
 */
package audio.codec

import android.media.MediaCodec
import android.util.Log
import java.nio.ByteBuffer
import kotlin.concurrent.read
import ly.img.android.pesdk.backend.decoder.MediaDecoder
import ly.img.android.pesdk.backend.decoder.media.InputBufferCompat
import ly.img.android.pesdk.backend.decoder.media.OutputBufferCompat
import ly.img.android.pesdk.utils.C_2
import ly.img.android.pesdk.utils.LoopThread

class SampleEncodeTrack(
  val muxer: MuxerWrapper,
  val codec: MediaCodec,
  val startOffset: Long,
  val endOffset: Long,
  val decoder: MediaDecoder?,
) {
  val bufferInfo = MediaCodec.BufferInfo()

  var trackIndex = -1
  val outputBuffers = OutputBufferCompat(codec)
  val inputBuffers = lazy { InputBufferCompat(codec) }

  var endReached: Boolean = false
  var released = false
  /**
   * In nanoseconds. While it is still -1, the first pull's microsecond bound is 0 because -1 /
   * 1000 truncates, so no sample is skipped by time.
   */
  var seekTime: Long = -1
  /**
   * Kept across pulls; it is null only before the first pull, which creates it.
   */
  var sampleBuffer: ByteBuffer? = null

  init {
    muxer.tracks.add(this)
  }

  val encodeThread = C_2 {
    LoopThread({ loop ->
      while (loop.isRunning && !endReached) {
        // Same gating as the drain loop elsewhere: poll while unregistered or after the muxer
        // starts, otherwise sleep 1 ms.
        if (muxer.muxerStarted || trackIndex == -1) {
          val bufferIndex = codec.dequeueOutputBuffer(bufferInfo, 0)

          when {
            bufferIndex >= 0 -> {
              val encodedData = outputBuffers.get(bufferIndex)
              if (encodedData != null) {
                // Microseconds become nanoseconds plus 999: output at 1500 µs gives 1_500_999 ns,
                // which pullSampleUntil divides back to 1500 µs.
                seekTime = (bufferInfo.presentationTimeUs * 1000L) + 999

                if (bufferInfo.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG == 0 && bufferInfo.size != 0) {
                  encodedData.position(bufferInfo.offset)
                  encodedData.limit(bufferInfo.offset + bufferInfo.size)

                  muxer.writeSample(trackIndex, encodedData, bufferInfo)
                }

                codec.releaseOutputBuffer(bufferIndex, false)
                if (bufferInfo.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) {
                  endReached = true
                }
              } else {
                throw RuntimeException("EncoderOutputBuffer $bufferIndex was null.")
              }
            }
            // Only after release has set released does an empty poll end the loop.
            bufferIndex == MediaCodec.INFO_TRY_AGAIN_LATER -> {
              // no output available yet
              if (released) {
                // Finished
                loop.isRunning = false
              }
            }
            bufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED -> Unit /* ignore */
            bufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED -> {
              val newFormat = codec.outputFormat
              trackIndex = muxer.addTrack(newFormat)
            }
            else -> {
              Log.w("Encoder", "unexpected result from audioEncoder.dequeueOutputBuffer: $bufferIndex")
            }
          }
        } else {
          Thread.sleep(1)
        }
      }
    }, "Encoder ${System.nanoTime()}")
  }

  @Throws(IllegalStateException::class)
  fun pullSampleUntil(untilTimeNano: Long): Long {
    if (decoder == null) {
      return -1
    }
    if (!muxer.muxerStarted) {
      return 0
    }
    if (endReached) {
      return -1
    }

    // True only when the buffer is created in this call, which makes the skip loop continue until
    // a sync frame.
    var recycleBuffer = sampleBuffer == null
    val sampleBuffer = sampleBuffer ?: decoder.createSampleBuffer().also { sampleBuffer = it }
    var sampleTime: Long
    var isSkipKeyParts: Boolean

    val seekTimeUS = seekTime / 1000

    // Skip samples before the seek time; a newly created buffer has to start at a sync frame
    do {
      decoder.pullNextSampleData(sampleBuffer, bufferInfo)
      sampleTime = bufferInfo.presentationTimeUs
    } while (
      (sampleTime < seekTimeUS && bufferInfo.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM == 0) ||
      (recycleBuffer && bufferInfo.flags and MediaCodec.BUFFER_FLAG_SYNC_FRAME == 0)
    )
    // Converts µs to ns, so 2000 µs becomes 2_000_000 ns before the comparison with untilTimeNano.
    sampleTime *= 1000L
    isSkipKeyParts = sampleTime >= untilTimeNano || bufferInfo.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0

    // The sample that reaches the limit is still written, flagged end of stream, and -1 tells the
    // caller to stop pulling.
    if (isSkipKeyParts) {
      sampleTime = -1
      bufferInfo.flags = bufferInfo.flags or MediaCodec.BUFFER_FLAG_END_OF_STREAM
      endReached = true
    }

    try {
      // A muxer IllegalStateException surfaces as a new IllegalStateException.
      muxer.writeSample(trackIndex, sampleBuffer, bufferInfo)
    } catch (e: IllegalStateException) {
      throw IllegalStateException()
    }

    return sampleTime
  }

  @Throws(IllegalStateException::class)
  fun addTrack() {
    try {
      if (trackIndex < 0) {
        trackIndex = muxer.addTrack(decoder!!.streamingFormat())
      }
    } catch (e: IllegalStateException) {
      throw IllegalStateException()
    }

  }

  /**
   * Does nothing unless encodeThread's d is set. Otherwise it marks released, then inside
   * encodeThread's a block stops the loop and stops and releases the codec and the decoder, in
   * that order.
   */
  fun release() {
    val hasThread = encodeThread.i.read {
      encodeThread.d != null
    }
    if (hasThread) {
      released = true
      encodeThread.a {
        it.stopLoop()

        codec.stop()
        codec.release()
        decoder?.release()
      }
    }
  }
}
