/*
 * Mixes the composition's sound into interleaved 16-bit PCM, one output frame at a time. readData
 * turns each frame index into a composition time, wraps it into the trim range when looping, and
 * finds the part playing then. It asks that part's TrackDecoder and the overlay's TrackDecoder for
 * one sample per channel, then sums and clamps them. Each TrackDecoder lazily opens a
 * MediaExtractor and MediaCodec and keeps one decoded block, seeking or decoding forward as
 * needed. The decoder map is shared by readData and release, and both lock on this object.
 */
package ly.img.android.pesdk.backend.decoder.sound

import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.os.SystemClock
import android.util.Log
import java.io.IOException
import java.nio.ByteOrder
import ly.img.android.pesdk.backend.decoder.AudioSource
import ly.img.android.pesdk.backend.model.state.AudioOverlaySettings
import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.VideoCompositionSettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.utils.AppContext

/**
 * The sound of the video composition as 16-bit PCM: the audio of the part that plays at each moment
 * (silent while the video is muted), mixed with the audio overlay of [AudioOverlaySettings] (at its
 * volume, from its time offset). Positions count sample frames, at the rate the reader asks for,
 * from the start of the composition. With [loop] a read past the end of the trim range goes on at
 * its start (the preview loops; an export reads once).
 */
class AudioCompositionPCMData @JvmOverloads constructor(
    private val stateHandler: StateHandler,
    private val loop: Boolean = true
) {
    /**
     * One lazily created decoder per AudioSource key; release empties it, and the next read builds
     * new decoders.
     */
    private val decoders = HashMap<AudioSource, TrackDecoder>()

    /**
     * Fills [buffer] (interleaved, [channelCount] channels) with the sound from sample frame
     * [position] on, at [sampleRate]; returns the position after it.
     */
    @Synchronized
    fun readData(buffer: ShortArray, position: Long, sampleRate: Int, channelCount: Int): Long {
        // Trailing samples that don't fill a whole frame are zeroed further down.
        val frames = buffer.size / channelCount
        val composition = stateHandler.getStateModel(VideoCompositionSettings::class.java)
        val trim = stateHandler.getStateModel(TrimSettings::class.java)
        val overlay = stateHandler.getStateModel(AudioOverlaySettings::class.java)
        // A copy taken under the read lock, so the per-frame loop runs without holding the lock.
        val parts = composition.acquirePartListReadLock2 { composition.parts.toList() }
        val muted = trim.isMuted
        val overlaySource = overlay.audioTrackAsset?.audioSource
        val overlayVolume = overlay.getVolume()
        val overlayOffset = overlay.startInNanoseconds
        val trimStart = trim.start
        // A trim end of 0 or less means the end of the last part; with no parts it is 0, so
        // looping is skipped.
        val trimEnd = trim.end.takeIf { it > 0 } ?: (parts.lastOrNull()?.endTime ?: 0L)

        for (frame in 0 until frames) {
            // Example: position 44100 at a sampleRate of 44100 gives 1,000,000,000 ns, one second.
            var time = (position + frame) * NANO_PER_SECOND / sampleRate
            if (loop && trimEnd > trimStart && (time >= trimEnd || time < trimStart)) {
                // Example: trim 2 s..5 s and time 6 s gives 2 + floorMod(4, 3) = 3 s, while time 1
                // s gives 2 + floorMod(-1, 3) = 4 s.
                time = trimStart + Math.floorMod(time - trimStart, trimEnd - trimStart)
            }
            // Muting drops only the parts' audio; the overlay still plays.
            val part = if (muted) null else parts.firstOrNull { time >= it.startTime && time < it.endTime }
            val partTime = part?.getSourceTime(time, true) ?: 0L
            val partDecoder = part?.let { decoderOf(it.audioSource) }
            // The overlay is silent before its offset, and the decoder is only looked up once the
            // offset is reached.
            val overlayDecoder = overlaySource?.takeIf { time >= overlayOffset }?.let { decoderOf(it) }
            for (channel in 0 until channelCount) {
                var value = 0f
                if (partDecoder != null) value += partDecoder.sampleAt(partTime, channel)
                // The overlay is sampled at its own time, counted from its offset, and scaled by
                // its volume.
                if (overlayDecoder != null) value += overlayDecoder.sampleAt(time - overlayOffset, channel) * overlayVolume
                // The sum is clamped to the short range, so 30000 + 10000 becomes 32767 rather
                // than wrapping.
                buffer[frame * channelCount + channel] =
                    value.coerceIn(Short.MIN_VALUE.toFloat(), Short.MAX_VALUE.toFloat()).toInt().toShort()
            }
        }
        // Zeroes the leftover samples when the buffer size is not a multiple of channelCount.
        for (index in frames * channelCount until buffer.size) buffer[index] = 0
        // The returned position keeps counting past the trim end; wrapping happens again on the
        // next read.
        return position + frames
    }

    /** Lets go of the decoders; a later read opens them again. */
    @Synchronized
    fun release() {
        decoders.values.forEach { it.release() }
        decoders.clear()
    }

    private fun decoderOf(source: AudioSource): TrackDecoder = decoders.getOrPut(source) { TrackDecoder(source) }

    /** Decodes the first audio track of one source, a decoded block at a time. */
    private class TrackDecoder(private val source: AudioSource) {
        private var extractor: MediaExtractor? = null
        private var codec: MediaCodec? = null
        private var failed = false
        private var inputDone = false
        private var outputDone = false
        private val info = MediaCodec.BufferInfo()
        /**
         * Defaults are used until the track or output format reports its own values.
         */
        private var sampleRate = 44100
        private var channels = 2
        /**
         * Reused between blocks, so only the first blockFrames frames are valid; a blockStart of
         * -1 means no block is held.
         */
        private var block = ShortArray(0)
        private var blockFrames = 0
        private var blockStart = -1L

        /**
         * Example: 1024 frames at 44100 Hz span 1024 * 1e9 / 44100 = 23219954 ns in integer
         * division.
         */
        private val blockEnd: Long
            get() = blockStart + blockFrames * NANO_PER_SECOND / sampleRate

        /** The sample of [channel] at [timeInNano] in the source; 0 where there is none. */
        fun sampleAt(timeInNano: Long, channel: Int): Float {
            if (timeInNano < 0 || !cover(timeInNano)) return 0f
            // Clamped because integer rounding can land one frame outside the block.
            val frame = ((timeInNano - blockStart) * sampleRate / NANO_PER_SECOND).toInt().coerceIn(0, blockFrames - 1)
            // channel % channels repeats a mono source on both output channels.
            return block[frame * channels + channel % channels].toFloat()
        }

        private fun cover(timeInNano: Long): Boolean {
            // This fast path needs no decoding when the current block already holds the time.
            if (blockFrames > 0 && timeInNano >= blockStart && timeInNano < blockEnd) return true
            if (!open()) return false
            // Seeks when there is no block, the time lies behind the block, or it is more than
            // SEEK_AHEAD past the block's end; nearer times are reached by decoding forward.
            if (blockStart < 0 || timeInNano < blockStart || timeInNano > blockEnd + SEEK_AHEAD_IN_NANO) {
                seekTo(timeInNano)
            }
            // Decoding per lookup is bounded by DECODE_TIMEOUT_IN_MS; on timeout the sample reads
            // as 0.
            val giveUpAt = SystemClock.uptimeMillis() + DECODE_TIMEOUT_IN_MS
            while (!outputDone && SystemClock.uptimeMillis() < giveUpAt) {
                // A block that starts after the requested time (a gap in the stream) yields
                // silence rather than a later sample.
                if (decodeBlock() && timeInNano < blockEnd) return timeInNano >= blockStart
            }
            return false
        }

        private fun seekTo(timeInNano: Long) {
            // MediaExtractor takes microseconds; seeking to the previous sync sample starts
            // decoding at or before the time.
            extractor?.seekTo(timeInNano / 1000L, MediaExtractor.SEEK_TO_PREVIOUS_SYNC)
            // Flushing drops buffers queued from the old position.
            codec?.flush()
            inputDone = false
            outputDone = false
            blockFrames = 0
            blockStart = -1L
        }

        /** Decodes until the next block of samples is out; false when none came. */
        private fun decodeBlock(): Boolean {
            val extractor = extractor ?: return false
            val codec = codec ?: return false
            try {
                if (!inputDone) {
                    // Waits up to BUFFER_TIMEOUT_IN_US; with no free input buffer it still goes on
                    // to drain the output.
                    val inputIndex = codec.dequeueInputBuffer(BUFFER_TIMEOUT_IN_US)
                    if (inputIndex >= 0) {
                        val input = codec.getInputBuffer(inputIndex)
                        val size = if (input != null) extractor.readSampleData(input, 0) else -1
                        // readSampleData returns a negative size at the end of the track, which is
                        // passed on as an empty end-of-stream buffer.
                        if (size < 0) {
                            codec.queueInputBuffer(inputIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
                            inputDone = true
                        } else {
                            codec.queueInputBuffer(inputIndex, 0, size, extractor.sampleTime, 0)
                            extractor.advance()
                        }
                    }
                }
                val outputIndex = codec.dequeueOutputBuffer(info, BUFFER_TIMEOUT_IN_US)
                // A format change updates the rate and channels before the next block is read.
                if (outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    readFormat(codec.outputFormat)
                } else if (outputIndex >= 0) {
                    // The end-of-stream flag ends the decode loop in cover.
                    if (info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) outputDone = true
                    val output = codec.getOutputBuffer(outputIndex)
                    var decoded = false
                    if (output != null && info.size > 0) {
                        output.position(info.offset)
                        output.limit(info.offset + info.size)
                        val samples = output.order(ByteOrder.nativeOrder()).asShortBuffer()
                        // The block only grows and never shrinks.
                        if (block.size < samples.remaining()) block = ShortArray(samples.remaining())
                        val count = samples.remaining()
                        samples.get(block, 0, count)
                        blockFrames = count / channels
                        // Converts presentationTimeUs from microseconds to nanoseconds.
                        blockStart = info.presentationTimeUs * 1000L
                        decoded = blockFrames > 0
                    }
                    // Each dequeued output buffer must go back to the codec, whether or not it
                    // held samples.
                    codec.releaseOutputBuffer(outputIndex, false)
                    return decoded
                }
            } catch (e: IllegalStateException) {
                Log.e(TAG, "Decoding audio failed", e)
                // After a failure open refuses for this decoder, so its samples read as 0 until
                // the outer release drops it.
                failed = true
                release()
            }
            return false
        }

        private fun readFormat(format: MediaFormat) {
            if (format.containsKey(MediaFormat.KEY_SAMPLE_RATE)) sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE)
            if (format.containsKey(MediaFormat.KEY_CHANNEL_COUNT)) channels = maxOf(format.getInteger(MediaFormat.KEY_CHANNEL_COUNT), 1)
        }

        private fun open(): Boolean {
            if (codec != null) return true
            if (failed) return false
            val extractor = MediaExtractor()
            try {
                extractor.setDataSource(AppContext.getContext(), source.mediaSource.getSourceAsUri(), null)
                // Takes the first track whose MIME type starts with "audio/".
                val track = (0 until extractor.trackCount).firstOrNull {
                    extractor.getTrackFormat(it).getString(MediaFormat.KEY_MIME)?.startsWith("audio/") == true
                }
                if (track == null) {
                    extractor.release()
                    failed = true
                    return false
                }
                extractor.selectTrack(track)
                val format = extractor.getTrackFormat(track)
                readFormat(format)
                val codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME)!!)
                codec.configure(format, null, null, 0)
                codec.start()
                // Set only after start, so a non-null codec means the decoder is ready.
                this.extractor = extractor
                this.codec = codec
                inputDone = false
                outputDone = false
                return true
            } catch (e: IOException) {
                Log.e(TAG, "Audio of ${source.mediaSource.getSourceAsUri()} can't be read", e)
            } catch (e: IllegalStateException) {
                Log.e(TAG, "No audio decoder", e)
            } catch (e: IllegalArgumentException) {
                Log.e(TAG, "No audio decoder", e)
            }
            // Reached after any caught exception; the extractor is released and the decoder is
            // marked failed.
            extractor.release()
            failed = true
            return false
        }

        fun release() {
            try {
                // Stop throws if the codec never started; that case is logged and the release goes
                // on.
                codec?.stop()
            } catch (e: IllegalStateException) {
                Log.w(TAG, "Audio decoder was not running", e)
            }
            codec?.release()
            codec = null
            extractor?.release()
            extractor = null
            // Clearing the block makes the next sampleAt open the source again.
            blockFrames = 0
            blockStart = -1L
        }
    }

    private companion object {
        const val TAG = "AudioCompositionPCM"
        const val NANO_PER_SECOND = 1_000_000_000L
        const val SEEK_AHEAD_IN_NANO = 1_000_000_000L
        const val BUFFER_TIMEOUT_IN_US = 10_000L
        const val DECODE_TIMEOUT_IN_MS = 1_000L
    }
}
