/*
 * Pulls encoded output from a MediaCodec and writes it as samples through a MuxerWrapper shared
 * with other encoders. Subclasses report whether they carry audio and whether the codec accepts an
 * end-of-input signal, and the codec field must be set before drain is called. On the codec's
 * first output format change, drain adds a track to the shared muxer under the wrapper's lock. The
 * encoder that brings the registered count up to the expected count starts the muxers and wakes
 * the others, which block until then or until the wrapper is released. close releases the codec
 * and stops the wrapper if this encoder got past format registration.
 */
package com.fenriro.sdk.core.encoding;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import listener.EncoderListener;

import java.nio.ByteBuffer;

/**
 * Base class for a synchronous MediaCodec encoder that drains its output into a muxer
 */
public abstract class MediaEncoderBase implements AutoCloseable {

    /**
     * END_OF_STREAM signals end of input when supported and keeps polling through empty timeouts
     * until a buffer flagged end-of-stream arrives. SINGLE_FRAME returns after the first output
     * buffer or the first empty timeout. MULTIPLE_FRAMES returns on the first empty timeout or an
     * end-of-stream buffer.
     */
    public enum DrainMode {
        // Finalize encoding
        END_OF_STREAM,
        // Drain single frame
        SINGLE_FRAME,
        // Drain multiple frames
        MULTIPLE_FRAMES
    }

    public final EncoderListener listener;
    public final MuxerWrapper muxerWrapper;
    /**
     * Reused for every dequeue, so its fields describe only the buffer most recently dequeued;
     * drain zeroes its size for codec-config buffers.
     */
    public final MediaCodec.BufferInfo bufferInfo;
    // Muxer state
    public boolean muxerStarted;
    // Muxer track index
    public int trackIndex = -1;
    /**
     * Assigned outside this class; drain dereferences it without a null check, and close sets it
     * back to null after releasing it.
     */
    public MediaCodec codec;
    /**
     * Cleared by the first output buffer whose timestamp is above zero, which also fixes
     * ptsOffset. For example, buffers at 0 and then 33333 µs leave ptsOffset at 33333. A stream
     * whose timestamps are all 0 never clears it.
     */
    public boolean awaitingFirstFrame = true;
    public long ptsOffset;
    /**
     * Largest presentation time seen on any dequeued output buffer, codec-config buffers included,
     * because it is updated before the config check.
     */
    public long lastPresentationTimeUs;
    public MediaEncoderBase(@NonNull MuxerWrapper muxerWrapper,
                     @Nullable EncoderListener listener) {
        this.muxerWrapper = muxerWrapper;
        this.listener = listener;
        bufferInfo = new MediaCodec.BufferInfo();
    }

    public abstract boolean isAudio();

    public abstract boolean supportsEndOfStream();

    /**
     * Drain current codec's output into muxer
     *
     * @param mode Drain mode
     * @return false if the codec failed or the muxer did not accept a sample
     */
    public boolean drain(@NonNull DrainMode mode) {
        Log.d("MediaEncoderBase", "drainEncoder " + (isAudio() ? "audio" : "video") + " with mode " + mode);

        // Without end-of-stream support no signal is sent here, yet this mode still waits for a
        // buffer flagged end-of-stream before returning.
        if (mode == DrainMode.END_OF_STREAM && supportsEndOfStream()) {
            codec.signalEndOfInputStream();
        }

        while (true) {
            int index;

            // Each poll waits up to 10000 µs (10 ms) for output. On IllegalStateException the
            // codec is reset, which returns a MediaCodec to its uninitialized state, so it must be
            // configured again before further use, and drain reports failure.
            try {
                // may throw IllegalStateException
                index = codec.dequeueOutputBuffer(bufferInfo, 10000);
            } catch (IllegalStateException e) {
                Log.e("MediaEncoderBase", "Exception while dequeueOutputBuffer", e);
                codec.reset();
                return false;
            }

            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                // no output available yet
                // only END_OF_STREAM keeps waiting
                if (mode != DrainMode.END_OF_STREAM) {
                    break;
                }
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // One format change is expected per encoder; a second one after registration is an
                // error.
                if (muxerStarted) {
                    throw new IllegalStateException("format changed twice");
                }

                MediaFormat format = codec.getOutputFormat();

                boolean audio = isAudio();
                int track;
                // MediaMuxer accepts tracks only before start, so the started check and addTrack
                // run under the same lock that start runs under. For audio, the track index is
                // also stored on the wrapper and the same format is added to the optional separate
                // audio muxer.
                synchronized (muxerWrapper) {
                    if (muxerWrapper.started) {
                        throw new IllegalStateException("Muxer already started");
                    }
                    track = muxerWrapper.muxer.addTrack(format);
                    if (audio) {
                        muxerWrapper.audioTrackIndex = track;
                        MediaMuxer audioMuxer = muxerWrapper.audioMuxer;
                        if (audioMuxer != null) {
                            audioMuxer.addTrack(format);
                        }
                    }
                }
                trackIndex = track;

                boolean started;
                synchronized (muxerWrapper) {
                    // Example with expectedTrackCount 2: the video encoder bumps the count to 1
                    // and goes on to wait; the audio encoder bumps it to 2, starts both muxers,
                    // sets started, and notifyAll wakes the video thread. With expectedTrackCount
                    // 0 this block starts nothing.
                    int registered = ++muxerWrapper.registeredTrackCount;
                    int expected = muxerWrapper.expectedTrackCount;
                    // the last expected track starts the muxers
                    if (expected > 0 && registered == expected) {
                        muxerWrapper.muxer.start();
                        MediaMuxer audioMuxer = muxerWrapper.audioMuxer;
                        if (audioMuxer != null) {
                            audioMuxer.start();
                        }
                        muxerWrapper.started = true;
                        muxerWrapper.notifyAll();
                    }
                    started = muxerWrapper.started;
                }

                if (!started) {
                    // wait until the muxer is started or released
                    synchronized (muxerWrapper) {
                        // The 100 ms timed wait rechecks isReleased, so a release ends the wait
                        // even without a notify; an interrupt is only logged and the loop keeps
                        // waiting.
                        while (!muxerWrapper.started && !muxerWrapper.isReleased()) {
                            try {
                                muxerWrapper.wait(100L);
                            } catch (InterruptedException e) {
                                Log.w("MediaMuxer", "Cannot drain encoder", e);
                            }
                        }
                    }
                }

                if (listener != null) {
                    listener.onFormatChanged();
                }

                // Set once the wait ends, so it is true even when the wrapper was released rather
                // than started.
                muxerStarted = true;
            } else if (index < 0) {
                // ignore for now
            } else {
                if (awaitingFirstFrame) {
                    if (bufferInfo.presentationTimeUs > 0L) {
                        awaitingFirstFrame = false;
                        ptsOffset = bufferInfo.presentationTimeUs;
                    }
                }

                lastPresentationTimeUs = Math.max(lastPresentationTimeUs, bufferInfo.presentationTimeUs);

                ByteBuffer data = codec.getOutputBuffer(index);

                if (data == null) {
                    throw new IllegalArgumentException("Index " + index + " is not a dequeued output bufferor the codec " +
                            "is configured with an output surface");
                }

                // Config buffers are still released below and the loop continues; only the write
                // is skipped.
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    // codec config data is not written as a sample
                    bufferInfo.size = 0;
                }

                if (bufferInfo.size != 0) {
                    // Sample data that arrives before a format change has registered a track is an
                    // error.
                    if (!muxerStarted) {
                        throw new IllegalStateException("muxer hasn't started");
                    }

                    // adjust the ByteBuffer values to match BufferInfo
                    if (bufferInfo.offset > 0) {
                        // Reached only for a nonzero offset; for example, offset 16 and size 100
                        // give position 16 and limit 116. With offset 0 the buffer goes to the
                        // muxer as getOutputBuffer returned it.
                        data.position(bufferInfo.offset);
                        data.limit(bufferInfo.offset + bufferInfo.size);
                    }

                    // On a rejected write the output buffer is still handed back to the codec
                    // before returning false, so it is not left dequeued.
                    if (!muxerWrapper.writeSampleData(trackIndex, data, bufferInfo)) {
                        codec.releaseOutputBuffer(index, false);

                        return false;
                    }
                }

                codec.releaseOutputBuffer(index, false);

                // SINGLE_FRAME stops after one output buffer even if that buffer held only codec
                // config; every mode stops at an end-of-stream buffer.
                if (mode == DrainMode.SINGLE_FRAME || (bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    break;
                }
            }
        }

        return true;
    }

    @Override
    public void close() {
        // The codec is nulled after release so a second close skips this block.
        if (codec != null) {
            codec.stop();
            codec.release();
            codec = null;
        }

        // Only an encoder that reached muxerStarted stops the shared wrapper; an
        // IllegalStateException from stop is logged, not thrown.
        if (muxerStarted) {
            try {
                muxerWrapper.stop();
            } catch (IllegalStateException e) {
                Log.w("MediaMuxer", "Cannot close", e);
            }
        }
    }
}
