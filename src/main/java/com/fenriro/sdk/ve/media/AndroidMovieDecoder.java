/*
 * Decodes the first audio or video track of a content URI with MediaCodec, sending video frames
 * either to a Surface or to a frame listener, and audio PCM to an audio listener. The constructor
 * opens a short-lived MediaExtractor only to pick the track and read its duration, frame rate,
 * sample rate and channel count. play() opens a second extractor, creates and starts the codec,
 * optionally seeks, and runs doExtract on the calling thread until end of stream or a stop
 * request. doExtract alternates feeding samples to the codec and draining its output into
 * handleOutputData, and the two share mBufferInfo. Callers set the start offset before play(), may
 * call requestStop() from another thread, hand listener frames back through releaseBuffer(), and
 * call clear() to stop and release the codec.
 */
package com.fenriro.sdk.ve.media;

import android.content.Context;
import android.graphics.ImageFormat;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;
import android.util.Log;
import android.util.Size;
import android.view.Surface;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Locale;

/**
 * This class move frames of input video clip to given Surface.
 */
public class AndroidMovieDecoder implements VideoDecoder {

    private static final String TAG = "MoviePlayer";
    private static final boolean VERBOSE = false;
    private final Uri mSourceUri;
    private final Context mContext;
    private final DecoderOutputBuffer.FrameListener mVideoDecoderFrameListener;
    private final AudioDecoderListener mDecoderAudioListener;
    private final VideoDecoder.FormatListener mVideoDecoderFormatListener;
    private final boolean mVideo;
    /**
     * Seek position in microseconds for play(); null means decoding starts at the beginning of the
     * track with no seek.
     */
    private Long mStartOffsetMicroSec;
    /**
     * Track duration in microseconds as read from KEY_DURATION; the duration getters convert it.
     */
    private final long mDuration;
    /**
     * Defaults kept when the track format has no sample rate or channel count; updated from the
     * format at construction and again on output format changes.
     */
    private int mSampleRate = 48000;
    private int mAudioChannelCount = 2;
    /**
     * Stays 0 for audio decoders and for video tracks whose format has no KEY_FRAME_RATE.
     */
    private int mFrameRate;
    private final DecoderOutputSurface.SurfaceOutputLock mOutputSurfaceLock;
    private final Surface mOutputSurface;
    private final DecodeParams mDecodeParams;
    /**
     * Found once in the constructor and reused by play() on a fresh extractor opened on the same
     * URI.
     */
    private final int mTrackIndex;
    /**
     * Created in play() and released only in clear(); null before play() and after a successful
     * clear().
     */
    private MediaCodec mDecoder;

    /**
     * Reused for every dequeueOutputBuffer call, so when handleOutputData reads it, it describes
     * only the most recently dequeued buffer.
     */
    private final MediaCodec.BufferInfo mBufferInfo = new MediaCodec.BufferInfo();
    /**
     * Volatile so a requestStop() from another thread is seen by the decode loop on its next pass.
     */
    private volatile boolean mIsStopRequested;

    private AndroidMovieDecoder(final Context context,
                                final Uri sourceUri,
                                final DecoderOutputConfig outputConfig,
                                final FormatListener videoDecoderFormatListener,
                                final AudioDecoderListener audioDecoderListener,
                                final String MIME_PREFIX) throws IOException {
        MediaExtractor extractor = null;
        mDecoder = null;
        mContext = context;
        mSourceUri = sourceUri;

        mVideoDecoderFormatListener = videoDecoderFormatListener;

        // A Surface config sets the surface and its lock, a buffer config sets the frame listener,
        // and anything else, including the null passed for audio, leaves all three null so decoded
        // data takes the buffer path.
        if (outputConfig instanceof DecoderOutputSurface) {
            final DecoderOutputSurface outputSurface = (DecoderOutputSurface) outputConfig;
            mOutputSurface = outputSurface.getSurface();
            mOutputSurfaceLock = outputSurface.getLock();
            mVideoDecoderFrameListener = null;
        } else if (outputConfig instanceof DecoderOutputBuffer) {
            mVideoDecoderFrameListener = ((DecoderOutputBuffer) outputConfig).getCallback();
            mOutputSurface = null;
            mOutputSurfaceLock = null;
        } else {
            mOutputSurface = null;
            mOutputSurfaceLock = null;
            mVideoDecoderFrameListener = null;
        }

        mDecoderAudioListener = audioDecoderListener;

        // Check to see if this is a video stream goal
        mVideo = MIME_PREFIX.toLowerCase(Locale.ENGLISH)
                .contains("video");

        // The extractor here is temporary; the finally block releases it even when no track
        // matches, and play() opens its own.
        try {
            extractor = new MediaExtractor();
            setupDataSource(extractor);
            mTrackIndex = findTrackByType(extractor, MIME_PREFIX);
            // With no matching track the constructor fails, so every constructed decoder holds a
            // valid mTrackIndex.
            if (mTrackIndex == -1) {
                throw new NoTrackFoundException(MIME_PREFIX);
            } else {

                extractor.selectTrack(mTrackIndex);
                final MediaFormat format = extractor.getTrackFormat(mTrackIndex);
                // The listener supplies draw parameters that go into DecodeParams and is told
                // about the format at once, before any decoding; doExtract calls it again if the
                // codec reports a new output format.
                if (mVideoDecoderFormatListener != null) {
                    FormatListener.FormatDrawParams params = mVideoDecoderFormatListener.requestDrawParams();
                    mDecodeParams = new DecodeParams(format, params.getDrawParams(), params.getDrawSize());
                    mVideoDecoderFormatListener.onVideoFormatLoaded(mDecodeParams);
                } else {
                    mDecodeParams = new DecodeParams(format, null, null);
                }

                // Read without a containsKey check, unlike the rate and channel keys below, so the
                // track format is expected to carry KEY_DURATION.
                mDuration = format.getLong(MediaFormat.KEY_DURATION);

                if (mVideo) {
                    if (format.containsKey(MediaFormat.KEY_FRAME_RATE)) {
                        mFrameRate = format.getInteger(MediaFormat.KEY_FRAME_RATE);
                    }
                } else {
                    if (format.containsKey(MediaFormat.KEY_SAMPLE_RATE)) {
                        mSampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                    }
                    if (format.containsKey(MediaFormat.KEY_CHANNEL_COUNT)) {
                        mAudioChannelCount = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                    }
                }
            }
        } finally {
            if (extractor != null) {
                extractor.release();
            }
        }
    }

    private static String decodeColorFormat(final int colorFormat) {
        switch (colorFormat) {
            case ImageFormat.NV16:
                return "ImageFormat.NV16";
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar:
                return "COLOR_FormatYUV420Planar";
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar:
                return "COLOR_FormatYUV420SemiPlanar";
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible:
                return "COLOR_FormatYUV420Flexible";
            case 2141391876:
                return "QOMX_VIDEO_CodingVp";
            case 2141391877:
                return "QOMX_VIDEO_CodingVp8";
            case 2141391878:
                return "QOMX_VIDEO_CodingHevc";
        }
        // Vendor specific color formats
        if (colorFormat >= 2130706432 && colorFormat < 2130708361) {
            return "OMX_COLOR_FormatVendorStartUnused[" + (colorFormat - 2130706432) + "]";
        }
        return "UNKNOWN_FORMAT = " + colorFormat + " 0x" + Integer.toHexString(colorFormat);
    }

    private void doExtract(final MediaExtractor extractor,
                           final int trackIndex,
                           final MediaCodec decoder) throws InterruptedException {
        // Timeout in microseconds, so each dequeue call waits at most 10 ms; this bounds how long
        // one loop pass takes before the stop flag is checked again.
        final int TIMEOUT_USEC = 10000;

        // inputDone turns true once the extractor runs out of samples, but outputDone only when
        // the codec emits a buffer with the end-of-stream flag, so the loop keeps draining output
        // after input ends.
        boolean outputDone = false;
        boolean inputDone = false;
        while (!outputDone) {
            // Returning here leaves the codec started; clear() is what stops and releases it.
            if (mIsStopRequested) {
                return;
            }

            // Feed more data to the decoder.
            if (!inputDone) {
                final int inputBufIndex = decoder.dequeueInputBuffer(TIMEOUT_USEC);
                if (inputBufIndex >= 0) {
                    final ByteBuffer inputBuf = decoder.getInputBuffer(inputBufIndex);
                    if (inputBuf != null) {
                        int chunkSize = extractor.readSampleData(inputBuf, 0);
                        // readSampleData returns a negative size when no samples remain for the
                        // selected track.
                        if (chunkSize < 0) {
                            // End of stream -- send empty frame with EOS flag set.
                            decoder.queueInputBuffer(inputBufIndex, 0, 0, 0L,
                                    MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            if (extractor.getSampleTrackIndex() != trackIndex) {
                                android.util.Log.d(TAG, "WTF?! got sample from track "
                                        + extractor.getSampleTrackIndex() + ", expected " + trackIndex);
                            }
                            // The extractor's sample time becomes the presentation time, which
                            // comes back in mBufferInfo.presentationTimeUs for the listeners.
                            final long presentationTimeUs = extractor.getSampleTime();

                            decoder.queueInputBuffer(inputBufIndex, 0, chunkSize,
                                    presentationTimeUs, 0 /*flags*/);

                            // Advancing only after queueing means each sample is read once;
                            // without it the same sample would be fed repeatedly.
                            extractor.advance();
                        }
                    }
                }
            }

            if (!outputDone) {
                final int decoderStatus = decoder.dequeueOutputBuffer(mBufferInfo, TIMEOUT_USEC);
                if (decoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    // No output available yet
                } else if (decoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    Log.d(TAG, "decoder output buffers changed");
                } else if (decoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    // For video, DecodeParams is reloaded from the codec's actual output format
                    // and the listener is notified again; for audio, the new sample rate and
                    // channel count are what later buffers are reported with.
                    final MediaFormat newFormat = decoder.getOutputFormat();
                    if (mVideo) {
                        mDecodeParams.loadMediaFormat(newFormat);
                        if (mVideoDecoderFormatListener != null) {
                            mVideoDecoderFormatListener.onVideoFormatLoaded(mDecodeParams);
                        }
                    } else {
                        //audio
                        if (newFormat.containsKey(MediaFormat.KEY_SAMPLE_RATE)) {
                            mSampleRate = newFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                        }
                        if (newFormat.containsKey(MediaFormat.KEY_CHANNEL_COUNT)) {
                            mAudioChannelCount = newFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                        }
                    }
                } else if (decoderStatus < 0) {
                    throw new RuntimeException(
                            "unexpected result from decoder.dequeueOutputBuffer: " +
                                    decoderStatus);
                } else {
                    // The end-of-stream buffer still goes through handleOutputData so it is
                    // released, or delivered if it carries data, before the loop exits.
                    if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        outputDone = true;
                    }

                    handleOutputData(decoder, decoderStatus);
                }
            }
        }
    }

    /**
     * Returns the index of the first track whose MIME type starts with the prefix, or -1; for
     * tracks [video/avc, audio/mp4a-latm] and prefix "audio/" the loop returns 1.
     */
    private int findTrackByType(final MediaExtractor extractor, final String MIME_PREFIX) {
        final int numTracks = extractor.getTrackCount();
        for (int i = 0; i < numTracks; i++) {
            final MediaFormat format = extractor.getTrackFormat(i);
            final String mime = format.getString(MediaFormat.KEY_MIME);
            if (mime.startsWith(MIME_PREFIX)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Audio decoders get no output config and no format listener, so decoded PCM goes through the
     * buffer path of handleOutputData.
     */
    public static AndroidMovieDecoder getAudioDecoder(final Context context,
                                                      final Uri sourceUri,
                                                      final AudioDecoderListener decoderAudioListener) throws IOException {
        return new AndroidMovieDecoder(context, sourceUri, null, null, decoderAudioListener, "audio/");
    }

    /**
     * Returns decoder for video source
     *
     * @param context        Android application context
     * @param sourceUri      Video source uri
     * @param outputConfig   Where to render output - on {@link Surface} or into a buffer
     * @param formatListener Listener that is notified when the video format is loaded
     */
    public static AndroidMovieDecoder getVideoDecoder(final Context context,
                                                      final Uri sourceUri,
                                                      final DecoderOutputConfig outputConfig,
                                                      final FormatListener formatListener) throws IOException {
        return new AndroidMovieDecoder(context, sourceUri, outputConfig, formatListener, null, "video/");
    }

    private void handleOutputData(final MediaCodec decoder,
                                  final int decoderStatus) throws InterruptedException {
        // A zero-size buffer, such as a bare end-of-stream marker, is released without rendering
        // or delivery.
        final boolean doRender = (mBufferInfo.size != 0);

        // Releasing with render set to true is what sends a frame to the configured Surface.
        if (mOutputSurface != null) {
            if (doRender) {
                // The lock is taken before each rendered frame and is not released anywhere in
                // this class, so the side consuming frames from the Surface has to release it.
                mOutputSurfaceLock.lock();
                decoder.releaseOutputBuffer(decoderStatus, true);
            } else {
                decoder.releaseOutputBuffer(decoderStatus, false);
            }
        } else {
            // Surface is not provided, using MediaCodec.OutputBuffer to get data
            try {
                final ByteBuffer outputBuffer = decoder.getOutputBuffer(decoderStatus);

                if (doRender && outputBuffer != null) {
                    if (mVideo) {
                        // When a frame goes to the listener it is not released here; the listener
                        // must hand the index back through releaseBuffer. Short buffers, or frames
                        // with no listener, are released at once.
                        if (mVideoDecoderFrameListener != null && outputBuffer.remaining() >= mDecodeParams.getNormalDataSize()) {
                            // The listener gets the codec's own output buffer, so its contents are
                            // valid only until the index is released, and the codec cannot reuse
                            // that buffer until then.
                            mVideoDecoderFrameListener.onVideoBufferDecoded(mDecodeParams, decoderStatus, outputBuffer, mBufferInfo.presentationTimeUs, mBufferInfo.flags);
                        } else {
                            decoder.releaseOutputBuffer(decoderStatus, false);
                        }
                    } else {
                        if (mDecoderAudioListener != null) {
                            // The buffer is released right after the callback returns, so the
                            // listener must copy any PCM it wants to keep.
                            mDecoderAudioListener.onAudioBufferDecoded(mAudioChannelCount, mSampleRate, outputBuffer, mBufferInfo);
                            decoder.releaseOutputBuffer(decoderStatus, true);
                        }
                    }
                } else {
                    // Zero-size buffers and indices whose output buffer is null are given back to
                    // the codec here.
                    decoder.releaseOutputBuffer(decoderStatus, doRender);
                }
            } catch (Exception e) {
                Log.e(TAG, " MOVIE.PLAYER onBufferDecoded VIDEO = " + mVideo + " ERROR = " + e.getMessage());
            }
        }
    }

    private void setupDataSource(final MediaExtractor extractor) throws IOException {
        // Compares by reference with Uri.EMPTY; any other URI goes to the extractor, which throws
        // its own IOException if it cannot open it.
        if (mSourceUri != Uri.EMPTY) {
            extractor.setDataSource(mContext, mSourceUri, null);
        } else {
            throw new FileNotFoundException("Unable to read " + mSourceUri);
        }
    }

    @Override
    public void clear() {
        // Stop and release errors are logged rather than thrown; mDecoder is set to null only when
        // both calls succeed.
        try {
            if (mDecoder != null) {
                mDecoder.stop();
                mDecoder.release();
                mDecoder = null;
            }
        } catch (Exception e) {
            Log.w(TAG, "Error while releasing decoder", e);
        }
    }

    public int getChannelCount() {
        return mAudioChannelCount;
    }

    @Override
    public long getDurationMilliSeconds() {
        // mDuration is in microseconds: 5,000,000 µs gives 5000 ms here and 5.0 s from
        // getDurationSeconds.
        return mDuration / 1000L;
    }

    public double getDurationSeconds() {
        // Floating-point division keeps the fraction, e.g. 1,500,000 µs gives 1.5.
        return (mDuration / 1_000_000.);
    }

    @Override
    public int getFrameRate() {
        return mFrameRate;
    }

    public int getSampleRate() {
        return mSampleRate;
    }

    @Override
    public Size getVideoSize() {
        // Reads the latest DecodeParams, so the size can change after the codec reports a new
        // output format.
        return new Size(mDecodeParams.getDisplayWidth(), mDecodeParams.getDisplayHeight());
    }

    @Override
    public void play() throws IOException {
        MediaExtractor extractor = null;
        try {
            extractor = new MediaExtractor();
            setupDataSource(extractor);

            final int trackIndex = mTrackIndex;
            extractor.selectTrack(trackIndex);
            final MediaFormat format = extractor.getTrackFormat(trackIndex);
            // Create a MediaCodec decoder, and configure it with the MediaFormat from the
            // extractor.  It's very important to use the format from the extractor because
            // it contains a copy of the CSD-0/CSD-1 codec-specific data chunks.
            final String mime = format.getString(MediaFormat.KEY_MIME);
            // Each play() creates a new codec and overwrites mDecoder, so without clear() between
            // runs the earlier codec is no longer reachable.
            mDecoder = MediaCodec.createDecoderByType(mime);

            // Without a Surface the output is read as bytes, so a semi-planar YUV 4:2:0 layout is
            // requested from the codec.
            if (mOutputSurface == null) {
                format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
            }

            // A null surface makes the codec write into its output ByteBuffers, which
            // handleOutputData reads.
            mDecoder.configure(format, mOutputSurface, null /*crypto*/, 0 /*flags*/);
            mDecoder.start();

            try {
                // SEEK_TO_PREVIOUS_SYNC lands on the sync sample at or before the offset, so
                // frames between that sample and the offset are still decoded and delivered.
                if (mStartOffsetMicroSec != null) {
                    extractor.seekTo(mStartOffsetMicroSec, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                }
                doExtract(extractor, trackIndex, mDecoder);
            } catch (Exception e) {
                Log.w(TAG, "Error while extracting", e);
                // InterruptedException and runtime failures from the loop all reach the caller as
                // IOException; the codec is left for clear() to release.
                throw new IOException(e);
            }
        } finally {
            try {
                // Only the extractor is released here; the codec stays in mDecoder.
                if (extractor != null) extractor.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void releaseBuffer(int decoderStatus) {
        // The index must come from onVideoBufferDecoded on the current codec; after clear() the
        // call does nothing.
        if (mDecoder != null) {
            mDecoder.releaseOutputBuffer(decoderStatus, true);
        }
    }

    @Override
    public void requestStop() {
        // Only sets the flag; doExtract notices it at the top of its next pass and returns without
        // stopping the codec.
        mIsStopRequested = true;
    }

    @Override
    public void setStartOffsetNs(long startNs) {
        // Converts nanoseconds to the microseconds the extractor seeks with, e.g. 2,500,000,000 ns
        // becomes 2,500,000 µs; it only affects a later play() call.
        mStartOffsetMicroSec = startNs / 1000L;
    }

    /**
     * Called on the decoding thread with the channel count and sample rate last read from a
     * format; mediaData is the codec's own buffer and is released as soon as the call returns.
     */
    public interface AudioDecoderListener {
        void onAudioBufferDecoded(int channelCount,
                                  int sampleRate,
                                  ByteBuffer mediaData,
                                  MediaCodec.BufferInfo mBufferInfo);
    }
}
