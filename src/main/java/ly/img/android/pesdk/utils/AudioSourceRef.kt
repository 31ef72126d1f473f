/*
 * Decodes the audio track of an AudioSource with MediaExtractor and MediaCodec and reduces the
 * decoded samples to one peak level per fixed time block. readPeaks feeds compressed samples to
 * the decoder and drains its output in the same loop. framesPerBlock turns the block duration into
 * a frame count, and it is computed again when the decoder reports its output format. TIMEOUT_US
 * bounds each buffer wait, so the loop keeps checking for interruption.
 */
package ly.img.android.pesdk.utils

import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import java.io.IOException
import java.nio.ByteOrder
import ly.img.android.pesdk.backend.decoder.AudioSource

/**
 * A handle on the sound of [audioSource] for reading it as 16-bit PCM. With [mixDown] the channels
 * of a frame are averaged into one level; without it the loudest channel of the frame counts.
 */
class AudioSourceRef(val audioSource: AudioSource, val mixDown: Boolean) {

    /**
     * The peak level (0 to 32767) of each [blockDurationInNano] of the sound, from its start. Empty
     * when the source has no audio track or can't be decoded; stops early, with the peaks read so
     * far, when the thread is interrupted.
     */
    fun readPeaks(blockDurationInNano: Long): ShortArray {
        val extractor = MediaExtractor()
        var codec: MediaCodec? = null
        // Starts with room for 1024 peaks and doubles the array whenever it fills.
        var peaks = ShortArray(1024)
        var peakCount = 0
        try {
            extractor.setDataSource(AppContext.getContext(), audioSource.mediaSource.getSourceAsUri(), null)
            // Uses the first track whose MIME type starts with "audio/", so the `!!` on the MIME
            // type below cannot fail.
            val track = (0 until extractor.trackCount).firstOrNull {
                extractor.getTrackFormat(it).getString(MediaFormat.KEY_MIME)?.startsWith("audio/") == true
            } ?: return ShortArray(0)
            extractor.selectTrack(track)
            val format = extractor.getTrackFormat(track)
            codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME)!!)
            codec.configure(format, null, null, 0)
            codec.start()

            // These are the input format's values; the decoder's output format can differ and
            // replaces them at INFO_OUTPUT_FORMAT_CHANGED.
            var channelCount = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT)
            var framesPerBlock = framesPerBlock(format.getInteger(MediaFormat.KEY_SAMPLE_RATE), blockDurationInNano)
            var blockPeak = 0
            var framesInBlock = 0L
            val info = MediaCodec.BufferInfo()
            var inputDone = false
            var outputDone = false

            // An interrupt ends the loop, but the partial block below is still stored.
            while (!outputDone && !Thread.currentThread().isInterrupted) {
                if (!inputDone) {
                    val inputIndex = codec.dequeueInputBuffer(TIMEOUT_US)
                    if (inputIndex >= 0) {
                        val size = extractor.readSampleData(codec.getInputBuffer(inputIndex)!!, 0)
                        // A negative size means the extractor has no samples left; an empty buffer
                        // flagged END_OF_STREAM tells the decoder to flush.
                        if (size < 0) {
                            codec.queueInputBuffer(inputIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
                            inputDone = true
                        } else {
                            codec.queueInputBuffer(inputIndex, 0, size, extractor.sampleTime, 0)
                            extractor.advance()
                        }
                    }
                }
                val outputIndex = codec.dequeueOutputBuffer(info, TIMEOUT_US)
                if (outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    val outputFormat = codec.outputFormat
                    channelCount = outputFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT)
                    framesPerBlock = framesPerBlock(outputFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE), blockDurationInNano)
                } else if (outputIndex >= 0) {
                    val buffer = codec.getOutputBuffer(outputIndex)!!
                    // Limits the buffer to the valid bytes of this output, which the short view
                    // then reads in native byte order as 16-bit samples.
                    buffer.position(info.offset)
                    buffer.limit(info.offset + info.size)
                    val samples = buffer.order(ByteOrder.nativeOrder()).asShortBuffer()
                    // Reads only whole frames, so leftover samples that can't fill a frame in this
                    // buffer are skipped.
                    while (samples.remaining() >= channelCount) {
                        var level = 0
                        for (channel in 0 until channelCount) {
                            val sample = Math.abs(samples.get().toInt())
                            // Stereo example with samples -300 and 500: mixDown gives (300 + 500)
                            // / 2 = 400; without it the level is 500.
                            level = if (mixDown) level + sample else Math.max(level, sample)
                        }
                        if (mixDown) level /= channelCount
                        blockPeak = Math.max(blockPeak, level)
                        if (++framesInBlock >= framesPerBlock) {
                            if (peakCount == peaks.size) peaks = peaks.copyOf(peakCount * 2)
                            // The clamp matters because the absolute value of -32768 is 32768,
                            // which does not fit in a Short.
                            peaks[peakCount++] = Math.min(blockPeak, Short.MAX_VALUE.toInt()).toShort()
                            blockPeak = 0
                            framesInBlock = 0
                        }
                    }
                    codec.releaseOutputBuffer(outputIndex, false)
                    outputDone = info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0
                }
            }
            // Stores the last, shorter block, growing the array by one slot if it is full.
            if (framesInBlock > 0) {
                if (peakCount == peaks.size) peaks = peaks.copyOf(peakCount + 1)
                peaks[peakCount++] = Math.min(blockPeak, Short.MAX_VALUE.toInt()).toShort()
            }
        } catch (e: IOException) {
            return ShortArray(0)
        } catch (e: IllegalStateException) {
            // A decoder that fails midway leaves the peaks read up to there.
        } catch (e: IllegalArgumentException) {
            return ShortArray(0)
        } finally {
            try {
                // stop is wrapped so that a throwing stop still lets both release calls run.
                codec?.stop()
            } catch (ignored: IllegalStateException) {
            }
            codec?.release()
            extractor.release()
        }
        // Trims the array to the number of peaks actually stored.
        return peaks.copyOf(peakCount)
    }

    /**
     * For 44100 Hz and 10 ms blocks: 44100 × 10,000,000 / 1,000,000,000 = 441 frames. A block
     * shorter than one frame rounds to 0 and is raised to 1.
     */
    private fun framesPerBlock(sampleRate: Int, blockDurationInNano: Long): Long =
        Math.max(sampleRate * blockDurationInNano / 1_000_000_000L, 1L)

    private companion object {
        /** How long one wait for a codec buffer may take, in microseconds. */
        const val TIMEOUT_US = 10_000L
    }
}
