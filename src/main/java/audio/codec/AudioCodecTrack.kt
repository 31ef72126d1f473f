/*
 * Turns the composition's mixed PCM audio into encoder input and moves the encoded output into a
 * shared muxer. Two loop threads split the work. The decode loop fills encoder input buffers until
 * writtenTime reaches targetTime. The encode loop drains encoder output, registers the track when
 * the output format arrives and writes samples once the muxer has started. The loops meet only
 * through the encoder and a few flags: stopping and stopped end the decode loop, and finished, set
 * by end-of-stream output, ends the encode loop and turns later feeds into no-ops.
 */
package audio.codec

import android.media.AudioFormat
import android.media.MediaCodec
import android.media.MediaFormat
import android.util.Log
import app.audio.AudioEncoder
import arrays.ArrayUtils
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import ly.img.android.pesdk.backend.decoder.AudioSource
import ly.img.android.pesdk.backend.decoder.media.InputBufferCompat
import ly.img.android.pesdk.backend.decoder.media.OutputBufferCompat
import ly.img.android.pesdk.backend.decoder.sound.AudioCompositionPCMData
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.utils.C_2
import ly.img.android.pesdk.utils.LoopThread
import ly.img.android.pesdk.utils.Q_2
import ly.img.android.pesdk.utils.j_2
import ly.img.android.pesdk.utils.w_2
import mediaformat.getIntOrDefault

class AudioCodecTrack(
  val stateHandler: StateHandler,
  val muxer: MuxerWrapper,
  val codec: AudioEncoder,
  val startTime: Long,
  val endTime: Long,
) {
  /**
   * Shared by every output dequeue; the encode loop reads offset, size and flags from it right
   * after each call.
   */
  val bufferInfo = MediaCodec.BufferInfo()

  /**
   * Rate and channel count come from the encoder format with fallbacks of 44100 Hz, two channels
   * and a stereo mask; readData uses the first two.
   */
  val sampleRate = codec.format.getIntOrDefault(MediaFormat.KEY_SAMPLE_RATE, 44100)
  val channelCount = codec.format.getIntOrDefault(MediaFormat.KEY_CHANNEL_COUNT, 2)
  val channelConfig = codec.format.getIntOrDefault(MediaFormat.KEY_CHANNEL_MASK, AudioFormat.CHANNEL_OUT_STEREO)

  val sampleHolder = j_2<ShortArray>()

  /**
   * Stays -1 until the encoder reports its output format and the muxer assigns a track; while it
   * is -1 the encode loop polls even before the muxer starts.
   */
  var trackIndex = -1
  val outputBuffers = OutputBufferCompat(codec)

  var readPosition = w_2.c_2.a(sampleRate, startTime)

  /**
   * Set from other threads and read by the decode loop; stopping asks that loop to end once it has
   * nothing left to feed, and the loop answers by setting stopped.
   */
  @Volatile var stopping: Boolean = false
  @Volatile var stopped: Boolean = false
  var inputEnded: Boolean = false
  var finished: Boolean = false

  val lock = ReentrantLock()
  val inputBuffers = lazy { InputBufferCompat(codec) }

  /**
   * Time already covered by queued input; it becomes the next buffer's presentation time, measured
   * from startTime.
   */
  var writtenTime = startTime

  var targetTime: Long = 0

  /**
   * Queues at most one input buffer and returns whether writtenTime is still below the given
   * target, so true means the caller should feed again. After finished it always returns false.
   * Codec or reader exceptions are printed and swallowed, and the comparison is still returned.
   */
  fun feedInputBuffer(targetSamples: Long): Boolean {
    if (!finished) {
      try {
        // Waits up to 500 ms, since the timeout is in microseconds; a negative index means no
        // buffer was free, and nothing is queued.
        val index = codec.native.dequeueInputBuffer(500_000)

        (if (index < 0) null else inputBuffers.value[index])
          ?.order(AudioSource.PCM_BYTE_ORDER)
          ?.asShortBuffer()
          ?.let { buffer ->
            buffer.clear()

            // The held array is only reused (cleared) while its size matches the buffer capacity
            val capacity = buffer.capacity()
            val scope = sampleHolder.b
            val current = sampleHolder.c
            scope.b = current != null && current.size == capacity
            val holder = scope.a
            if (scope.b) {
              holder.c?.let(ArrayUtils::clear)
            }
            var sampleBuffer = holder.c
            if (sampleBuffer == null || !scope.b) {
              if (sampleBuffer != null) {
                holder.a.invoke(sampleBuffer)
              }
              sampleBuffer = ShortArray(capacity)
              holder.c = sampleBuffer
            }

            // Fills the whole array from readPosition and returns the position to continue from on
            // the next call.
            readPosition = pcmData.readData(sampleBuffer, readPosition, sampleRate, channelCount)
            buffer.put(sampleBuffer).position(0)

            val writeTime = w_2.c_2.b(sampleRate, readPosition)
            // Once the time after this chunk reaches endTime, the buffer is flagged end of stream,
            // which later yields the output that sets finished.
            val flags = if (writeTime >= endTime) {
              MediaCodec.BUFFER_FLAG_END_OF_STREAM
            } else {
              0
            }
            // Two bytes per short, so a 4096-short capacity queues 8192 bytes.
            val dataSize = sampleBuffer.size * 2

            // Stamped with the time before this chunk, so the first buffer starts at 0 µs.
            val presentationTimeUs = Q_2.a(writtenTime - startTime, TimeUnit.NANOSECONDS, TimeUnit.MICROSECONDS)
            codec.native.queueInputBuffer(index, 0, dataSize, presentationTimeUs, flags)

            writtenTime = writeTime
          }
      } catch (e: Exception) {
        e.printStackTrace()
      }

      return writtenTime < targetSamples
    }

    return false
  }

  val decodeThread = C_2 {
    LoopThread({ loop ->
      while (loop.isRunning && !stopped) {
        // True when feeding left writtenTime at or past targetTime, or when finished.
        val hadInput = !feedInputBuffer(targetTime)
        if (hadInput) {
          lock.withLock {
            // A second attempt is made under the lock. Only if it also owes nothing does the loop
            // either end (when stopping) or mark itself idle under the loop monitor.
            if (!feedInputBuffer(targetTime)) {
              if (stopping) {
                stopped = true
              } else {
                if (loop.isRunning) {
                  synchronized(loop.monitor) {
                    loop.isIdle = true
                  }
                }
              }
            }
          }
        }
      }
    }, "Decoder ${System.nanoTime()}")
  }

  val pcmData = AudioCompositionPCMData(stateHandler, false)

  val encodeThread = C_2 {
    LoopThread({ loop ->
      while (loop.isRunning && !finished) {
        // Output is pulled while the track is unregistered, so the format change can add it, and
        // afterwards only once the muxer has started; otherwise the loop sleeps 1 ms.
        if (muxer.muxerStarted || trackIndex == -1) {
          val bufferIndex = codec.native.dequeueOutputBuffer(bufferInfo, 0)

          when {
            bufferIndex >= 0 -> {
              val encodedData = outputBuffers.get(bufferIndex)
              if (encodedData != null) {
                // Codec config data and empty buffers are released without being written.
                if (bufferInfo.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG == 0 && bufferInfo.size != 0) {
                  encodedData.position(bufferInfo.offset)
                  encodedData.limit(bufferInfo.offset + bufferInfo.size)

                  muxer.writeSample(trackIndex, encodedData, bufferInfo)
                }

                codec.native.releaseOutputBuffer(bufferIndex, false)
                if (bufferInfo.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) {
                  finished = true
                }
              } else {
                throw RuntimeException("EncoderOutputBuffer $bufferIndex was null.")
              }
            }
            // An empty poll ends the loop only after inputEnded is set.
            bufferIndex == MediaCodec.INFO_TRY_AGAIN_LATER -> {
              // no output available yet
              if (inputEnded) {
                // Finished
                loop.isRunning = false
              }
            }
            bufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED -> Unit /* ignore */
            bufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED -> {
              val newFormat = codec.native.outputFormat
              // Registers the track with the encoder's actual output format.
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

  init {
    muxer.tracks.add(this)
  }
}
