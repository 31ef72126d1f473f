/*
 * Decodes an audio source into one PCM ByteBuffer wrapped in AudioData, either through native
 * decode functions given a /proc/self/fd path or through a MediaCodec-based AndroidMovieDecoder
 * driven by an instance of this class. The static entry points choose the route: WAV and FLAC,
 * detected from container metadata, skip the native route, and a native failure falls back to the
 * MediaCodec one. An instance's decode() sets the time window and an AudioWriter, then plays the
 * decoder. Its listener allocates the output buffer on the first decoded chunk and appends each
 * chunk until the buffer is full. The result may then be trimmed to the requested start and
 * resampled to 48 kHz stereo.
 */
package com.fenriro.sdk.ve.media;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.fenriro.sdk.core.media.AudioDecodeMode;

import util.DeviceMatcher;
import util.PcmBuffers;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class AudioDecodeWork {

    /**
     * Native route on a plain path: the native call returns an AudioDecodeWorkResult on success,
     * and any other object only ends up in the RuntimeException message; passing true converts the
     * result to 48 kHz stereo.
     */
    public static AudioData decodeByAVCodec(@NonNull final String filePath,
                                            final long startPositionNs,
                                            final long stopPositionNs) {
        final Object ret = decodeFile(filePath, startPositionNs, stopPositionNs);
        if (ret instanceof AudioDecodeWorkResult) {
            return getAudioDataFromBuffer((AudioDecodeWorkResult) ret, true);
        }
        throw new RuntimeException(" Error decode " + ret + " file = " + filePath);
    }

    public static AudioData decodeByMediaCodecAPI(@NonNull final Context context,
                                                  @NonNull final String url,
                                                  final long startPositionNs,
                                                  final long stopPositionNs) {

        // AS_IS uses DefaultAudioWriter and skips resampling, so the track's own channel count and
        // sample rate are reported.
        final AudioDecodeWork work = new AudioDecodeWork(context, AudioDecodeMode.AS_IS, Uri.parse(url));
        final ByteBuffer byteBuffer = work.decode(startPositionNs, stopPositionNs);
        return new AudioData(byteBuffer,
            work.mChannelCount,
            work.mSampleRate,
            work.getDurationNs()
        );
    }

    public static AudioData decodeReduced(@NonNull final Context context,
                                          @NonNull final Uri sourcePathUri) {
        return decodeReduced(context, sourcePathUri, /* stopPositionNs = */ -1L);
    }

    public static AudioData decodeReducedByAVCodec(@NonNull final String filePath) {
        // Reduce factor 100 with no stop limit; true asks getAudioDataFromBuffer to convert
        // whatever the native call returned to 48 kHz stereo.
        final Object ret = decodeFileReduced(filePath, /* reduceTo = */ 100, /* stopPositionNs = */ -1L);
        if (ret instanceof AudioDecodeWorkResult) {
            return getAudioDataFromBuffer((AudioDecodeWorkResult) ret, true);
        }
        throw new RuntimeException(" Error decode " + ret + " file = " + filePath);
    }

    public static AudioData decodeReducedByMediaCodecAPI(@NonNull final Context context,
                                                         @NonNull final String url) {
        return decodeReducedByMediaCodecAPI(context, url, /* stopPositionNs = */ -1L);
    }

    public static AudioData decodeReduced(@NonNull final Context context,
                                          @NonNull final Uri sourcePathUri,
                                          final long stopPositionNs) {

        final MimeTypeMap mime = MimeTypeMap.getSingleton();
        // The MIME type is read from the container metadata, not from the URI; if the source has
        // no MIME type, fileType stays null.
        final String mimeType = getMimeType(context, sourcePathUri);
        final String fileType = mimeType == null ? null : mime.getExtensionFromMimeType(mimeType.toLowerCase(Locale.ENGLISH));

        // HashSet.contains(null) is false, so a source without a MIME type still tries the native
        // route first.
        if (!NOT_SUPPORTED_BY_AVCODEC_EXTENSIONS.contains(fileType)) {
            try (ParcelFileDescriptor fd = context.getContentResolver().openFileDescriptor(sourcePathUri, "r")) {
                // The descriptor reaches native code as /proc/self/fd/<n> and is closed when this
                // try block ends, so the native call must finish inside it.
                final Object ret = decodeFileReduced(FD_PATH + fd.getFd(), /* reduceTo = */ 100, stopPositionNs);
                if (ret instanceof AudioDecodeWorkResult) {
                    return getAudioDataFromBuffer((AudioDecodeWorkResult) ret, false);
                } else {
                    // A non-result object is logged only when it is a String; either way, as after
                    // an exception, control falls through to the MediaCodec route below.
                    if (ret instanceof String) {
                        Log.e(TAG, (String) ret);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Fallback output is one channel at the track rate divided by 100, matching
        // ReduceAudioWriter: 48000 Hz becomes 480 values per second.
        final AudioDecodeWork work = new AudioDecodeWork(context, AudioDecodeMode.REDUCE, sourcePathUri);
        final ByteBuffer byteBuffer = work.decode(0, stopPositionNs);
        return new AudioData(byteBuffer,
            1,
            work.mSampleRate / 100,
            work.getDurationNs()
        );
    }

    public static AudioData decodeReducedByMediaCodecAPI(@NonNull final Context context,
                                                         @NonNull final String url,
                                                         final long stopPositionNs) {
        final AudioDecodeWork work = new AudioDecodeWork(context, AudioDecodeMode.REDUCE, Uri.parse(url));
        final ByteBuffer byteBuffer = work.decode(0, stopPositionNs);
        return new AudioData(byteBuffer,
            1,
            work.mSampleRate / 100,
            work.getDurationNs()
        );
    }

    public static AudioData decode(@NonNull final Context context,
                                   @NonNull final Uri sourcePathUri,
                                   final boolean toDefaultChannels) {
        // Whole file: start 0 and stop -1, which decode() replaces with the ten-minute limit.
        return decode(context, sourcePathUri, 0, -1, toDefaultChannels);
    }

    public static AudioData decode(@NonNull final Context context,
                                   @NonNull final Uri sourcePathUri,
                                   final long startPositionNs,
                                   final long stopPositionNs,
                                   final boolean toDefaultChannels) {

        final MimeTypeMap mime = MimeTypeMap.getSingleton();
        // getMimeType is called outside any try, so a failure of the metadata retriever propagates
        // to the caller.
        final String mimeType = getMimeType(context, sourcePathUri);
        final String fileType = mimeType == null ? null : mime.getExtensionFromMimeType(mimeType.toLowerCase(Locale.ENGLISH));

        // WAV and FLAC never reach the native decoder and go straight to the normalizing
        // MediaCodec route.
        if (NOT_SUPPORTED_BY_AVCODEC_EXTENSIONS.contains(fileType)) {
            final AudioDecodeWork work = new AudioDecodeWork(context, AudioDecodeMode.NORMALIZE, sourcePathUri);
            final ByteBuffer byteBuffer = work.decode(startPositionNs, stopPositionNs);
            return new AudioData(byteBuffer,
                DEFAULT_CHANNELS_COUNT,
                DEFAULT_SAMPLE_RATE,
                work.getDurationNs()
            );
        }
        try (ParcelFileDescriptor fd = context.getContentResolver().openFileDescriptor(sourcePathUri, "r")) {
            final Object ret = decodeFile(FD_PATH + fd.getFd(), startPositionNs, stopPositionNs);
            if (ret instanceof AudioDecodeWorkResult) {
                return getAudioDataFromBuffer((AudioDecodeWorkResult) ret, toDefaultChannels);
            } else {
                if (ret instanceof String) {
                    Log.e(TAG, (String) ret);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        final AudioDecodeWork work = new AudioDecodeWork(context, AudioDecodeMode.NORMALIZE, sourcePathUri);
        final ByteBuffer byteBuffer = work.decode(startPositionNs, stopPositionNs);
        // NORMALIZE resamples to 48 kHz stereo, so the default values are reported here, as in
        // the branch above.
        return new AudioData(byteBuffer,
            DEFAULT_CHANNELS_COUNT,
            DEFAULT_SAMPLE_RATE,
            work.getDurationNs()
        );
    }

    private static native Object decodeFile(String uri, long startPositionNs, long stopPositionNs);

    private static native Object decodeFileReduced(String uri, int reduceTo, long stopPositionNs);

    /**
     * numSamples is the output frame count per channel; callers size outBuffer as (numSamples +
     * 1.025) × 2 bytes × 2 channels.
     */
    public static native void resample(int numSamples, ByteBuffer inBuffer, ByteBuffer outBuffer, int inHz, int outHz, int inChannels, int outChannels);

    static {
        // Runs on class initialization, before any native method declared here can be called.
        System.loadLibrary("native-ve-sdk");
    }

    /**
     * Strategy used by the decoder listener: allocateBuffer is called on the first decoded chunk
     * with the remaining duration, and writeAudioData returns the byte offset for the next write.
     */
    public interface AudioWriter {
        ByteBuffer allocateBuffer(long totalDuration, int channels, int sampleRate);

        int writeAudioData(@NonNull ByteBuffer buffer, int offset, ByteBuffer data, int dataOffset, int length);
    }

    public static class DefaultAudioWriter implements AudioWriter {
        private DefaultAudioWriter() {
        }

        @Override
        public ByteBuffer allocateBuffer(long totalDuration, int channels, int sampleRate) {
            return PcmBuffers.allocateForDuration(totalDuration, channels, sampleRate);
        }

        @Override
        public int writeAudioData(@NonNull ByteBuffer buffer, int offset, ByteBuffer data, int dataOffset, int length) {
            return writeAudio(null, buffer, offset, data, dataOffset, length);
        }
    }

    public static class ReduceAudioWriter implements AudioWriter {
        private final int mReduceRate;
        private final ByteBuffer params;

        public ReduceAudioWriter(int reduceRate) {
            mReduceRate = reduceRate;
            // A 16-byte direct buffer in native byte order, passed to the native reduced writer;
            // only its first int is ever written.
            params = ByteBuffer.allocateDirect(16);
            params.order(ByteOrder.nativeOrder()).asIntBuffer().put(reduceRate).rewind();
        }

        @Override
        public ByteBuffer allocateBuffer(long totalDuration, int channels, int sampleRate) {
            params.rewind();
            // The first int becomes channels × reduce rate, e.g. 2 × 100 = 200 for stereo, and the
            // output is sized as mono at sampleRate / reduceRate, e.g. 44100 / 100 = 441 Hz.
            params.order(ByteOrder.nativeOrder()).asIntBuffer().put(channels * mReduceRate).rewind();
            return PcmBuffers.allocateForDuration(totalDuration, 1, (int) ((float) sampleRate / (float) mReduceRate));
        }

        @Override
        public int writeAudioData(@NonNull ByteBuffer buffer, int offset, ByteBuffer data, int dataOffset, int length) {
            return writeAudioReduced(params, buffer, offset, data, dataOffset, length);
        }
    }

    @Keep
    public static final class AudioDecodeWorkResult {
        private final ByteBuffer audioBuffer;
        private final int channels;
        private final int sampleRate;
        private final int samplesSingleChannel;

        public AudioDecodeWorkResult(ByteBuffer audioBuffer, int channels, int sampleRate, int samplesSingleChannel) {
            this.audioBuffer = audioBuffer;
            this.channels = channels;
            this.sampleRate = sampleRate;
            this.samplesSingleChannel = samplesSingleChannel;
        }

        public ByteBuffer getAudioBuffer() {
            return audioBuffer;
        }

        public int getChannels() {
            return channels;
        }

        public int getSampleRate() {
            return sampleRate;
        }

        public int getSamplesSingleChannel() {
            return samplesSingleChannel;
        }

        @NonNull
        @Override
        public String toString() {
            return "AudioDecodeWorkResult{" +
                "audioBuffer=" + audioBuffer +
                ", channels=" + channels +
                ", sampleRate=" + sampleRate +
                ", samplesSingleChannel=" + samplesSingleChannel +
                '}';
        }
    }

    private static final String TAG = "FenriroAudioDecoding";
    private static final Set<String> NOT_SUPPORTED_BY_AVCODEC_EXTENSIONS = new HashSet<>(Arrays.asList("wav", "flac"));
    private static final int DEFAULT_REDUCE_RATE = 100;
    /**
     * Upper bound on any decode window; a negative or longer stop time is replaced by it.
     */
    private static final long MAX_DECODE_TIME_NS = TimeUnit.MINUTES.toNanos(10);
    private static final int DEFAULT_SAMPLE_RATE = 48000;
    private static final int DEFAULT_CHANNELS_COUNT = 2;
    private static final String FD_PATH = "/proc/self/fd/";
    /**
     * mTimeStartNs, mTimeStopNs and mAudioWriter are set by decode() before play() and read by the
     * listener; mRealStartTimeNs stays null until the first chunk arrives, so a null mAudioData
     * after playing means nothing was decoded.
     */
    private final AudioDecodeMode mDecodeMode;
    private final Context mContext;
    private final Uri mSourceUri;
    private ByteBuffer mAudioData;
    private long mTimeStartNs;
    private long mTimeStopNs;
    private int mSampleRate = DEFAULT_SAMPLE_RATE;
    private int mChannelCount;
    private Long mRealStartTimeNs;
    private AndroidMovieDecoder mPlayer;
    private final AndroidMovieDecoder.AudioDecoderListener mDecoderListener;
    private AudioWriter mAudioWriter;

    public AudioDecodeWork(final Context context, final AudioDecodeMode decodeMode, Uri uri) {
        mDecodeMode = decodeMode;
        mContext = context;
        mSourceUri = uri;
        mDecoderListener = new AndroidMovieDecoder.AudioDecoderListener() {

            private int mPosition;

            @Override
            public void onAudioBufferDecoded(int channels, int sampleRate, ByteBuffer buffer, MediaCodec.BufferInfo bufferInfo) {
                // mRealStartTimeNs is never reset, so allocation happens only on the first chunk
                // this instance receives. With a start of 0 or less the window is measured from 0;
                // otherwise from the first chunk's own timestamp, which can differ from the
                // requested start.
                final long timeNs = bufferInfo.presentationTimeUs * 1000L;
                if (mRealStartTimeNs == null) {
                    mRealStartTimeNs = mTimeStartNs <= 0 ? 0 : timeNs;
                    mAudioData = mAudioWriter.allocateBuffer(mTimeStopNs - mRealStartTimeNs, channels, sampleRate);
                    // Writing starts at the beginning of the buffer; any prefix before the
                    // requested start is sliced off after decoding.
                    mPosition = 0;
                }
                // Once the write offset reaches capacity, later chunks are not written and the
                // player is asked to stop, so output never outgrows the allocated window.
                if (mPosition < mAudioData.capacity()) {
                    mPosition = mAudioWriter.writeAudioData(mAudioData, mPosition, buffer, bufferInfo.offset, bufferInfo.size);
                } else {
                    if (mPlayer != null) {
                        mPlayer.requestStop();
                    }
                }
            }
        };
    }

    private ByteBuffer decode(long startNs, long stopNs) {
        mTimeStartNs = startNs;
        // Example: a stop of -1 or of 20 minutes becomes 10 minutes; 30 s stays 30 s.
        mTimeStopNs = stopNs < 0 || stopNs > MAX_DECODE_TIME_NS ? MAX_DECODE_TIME_NS : stopNs;
        try {
            mPlayer = AndroidMovieDecoder.getAudioDecoder(mContext, mSourceUri, mDecoderListener);
            mPlayer.setStartOffsetNs(mTimeStartNs);
            // The writer and the clamped stop time must be set before play(), because the listener
            // reads both on the first chunk.
            mAudioWriter = mDecodeMode == AudioDecodeMode.REDUCE ? new ReduceAudioWriter(DEFAULT_REDUCE_RATE) : new DefaultAudioWriter();
            // Also limits the stop to the track length: a 180 s track with the 600 s limit gives
            // 180 000 000 000 ns.
            mTimeStopNs = (long) (Math.min(mPlayer.getDurationSeconds(), DeviceMatcher.nanosToSeconds(mTimeStopNs)) * (1000 * 1000 * 1000));
            mPlayer.play();
            mPlayer.clear();
            mSampleRate = mPlayer.getSampleRate();
            mChannelCount = mPlayer.getChannelCount();
            // Drops bytes decoded before the requested start: the offset covers mTimeStartNs -
            // mRealStartTimeNs at the track's rate and channel count, and slice() makes that byte
            // the new index 0.
            if (mTimeStartNs > 0 && mRealStartTimeNs != null && mTimeStartNs != mRealStartTimeNs) {
                final int position = PcmBuffers.byteOffsetForDuration(mTimeStartNs - mRealStartTimeNs, mChannelCount, mSampleRate);
                if (position > 0) {
                    mAudioData.position(position);
                    mAudioData = mAudioData.slice();
                    mAudioData.rewind();
                }
            }
            // NORMALIZE resamples unless the track is already 48 kHz stereo. Example: a 10 s
            // window at 44100 Hz gives 441000 frames per channel, 480000 after scaling, and a
            // buffer of (480000 + 1.025) × 2 × 2 = 1920004 bytes.
            if (mAudioData != null && (mDecodeMode == AudioDecodeMode.NORMALIZE)) {
                if (mSampleRate != DEFAULT_SAMPLE_RATE || mChannelCount != DEFAULT_CHANNELS_COUNT) {
                    final int oldSizeSingleChannel = (int) (DeviceMatcher.nanosToSeconds(mTimeStopNs - mTimeStartNs) * mSampleRate);
                    final int newSizeSingleChannel = (int) (oldSizeSingleChannel * (DEFAULT_SAMPLE_RATE / (double) mSampleRate));
                    final int newBufferSize = (int) (((newSizeSingleChannel + 1.025f) * 2 * DEFAULT_CHANNELS_COUNT));
                    final ByteBuffer newBuffer = ByteBuffer.allocateDirect(newBufferSize);
                    resample(newSizeSingleChannel, mAudioData, newBuffer, mSampleRate, DEFAULT_SAMPLE_RATE, mChannelCount, DEFAULT_CHANNELS_COUNT);
                    newBuffer.rewind();
                    mAudioData = newBuffer;
                }
            }
        } catch (NoTrackFoundException e) {
            mAudioData = null;
            Log.e(TAG, "No audio tracks found");
        } catch (IOException e) {
            mAudioData = null;
            Log.e(TAG, "Error while decoding", e);
        }
        // When decoding failed or produced no chunk, a fallback buffer sized from the window is
        // returned, so callers always receive a buffer.
        return mAudioData != null ? mAudioData : PcmBuffers.allocateFallbackBuffer(mTimeStopNs - mTimeStartNs);
    }

    private static native int writeAudio(ByteBuffer params, ByteBuffer byteBuffer, int offset, ByteBuffer sampleData, int sampleOffset, int sampleSize);

    private static native int writeAudioReduced(ByteBuffer params, ByteBuffer byteBuffer, int offset, ByteBuffer sampleData, int sampleOffset, int sampleSize);

    /**
     * Reports the requested window after clamping, not the bytes decoded: start 5 s and a clamped
     * stop of 180 s give 175 s.
     */
    private long getDurationNs() {
        return mTimeStopNs - mTimeStartNs;
    }

    /**
     * Reads the container MIME type; any Throwable from the retriever is rethrown unchanged
     * through sneakyThrow, and release() runs in every case, with its own failure only logged.
     */
    private static String getMimeType(Context context, Uri uri) {
        final MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            mediaMetadataRetriever.setDataSource(context, uri);
            final String type = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);

            return type;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        } finally {
            try {
                mediaMetadataRetriever.release();
            } catch (Exception e) {
                Log.e(TAG, "Error releasing retriever", e);
            }
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static AudioData getAudioDataFromBuffer(final AudioDecodeWorkResult decodeResult,
                                                    final boolean toDefaultChannels) {
        // Duration comes from the source frame count and rate, so it is the same before and after
        // resampling: 441000 frames at 44100 Hz give 10 s, reported as 10 000 000 000 ns.
        double durationSeconds = decodeResult.samplesSingleChannel / (double) decodeResult.getSampleRate();
        ByteBuffer buffer = decodeResult.getAudioBuffer();
        // Resampling happens only when requested and when the channel count or rate differs from
        // 48 kHz stereo; otherwise the native buffer is returned as it is.
        if (toDefaultChannels && (decodeResult.getChannels() != DEFAULT_CHANNELS_COUNT || decodeResult.getSampleRate() != DEFAULT_SAMPLE_RATE)) {
            int sampleRate = decodeResult.getSampleRate();
            int channels = decodeResult.getChannels();
            int samplesSingleChannel = decodeResult.getSamplesSingleChannel();
            final int newSizeSingleChannel = (int) (samplesSingleChannel * (DEFAULT_SAMPLE_RATE / (double) sampleRate));
            final int newBufferSize = (int) (((newSizeSingleChannel + 1.025f) * 2 * DEFAULT_CHANNELS_COUNT));
            final ByteBuffer newBuffer = ByteBuffer.allocateDirect(newBufferSize);
            resample(newSizeSingleChannel, buffer, newBuffer, sampleRate, DEFAULT_SAMPLE_RATE, channels, DEFAULT_CHANNELS_COUNT);
            newBuffer.rewind();
            return new AudioData(newBuffer,
                DEFAULT_CHANNELS_COUNT,
                DEFAULT_SAMPLE_RATE,
                (long) (durationSeconds * (1000 * 1000 * 1000))
            );
        } else {
            return new AudioData(buffer, decodeResult.getChannels(), decodeResult.getSampleRate(), (long) (durationSeconds * (1000 * 1000 * 1000)));
        }
    }
}
