/*
 * Copies the compressed samples of one track of a media Uri into a MediaMuxer track without
 * decoding them. It can also interleave samples taken from a second MovieCopier's track. The
 * constructor opens the source once, finds the first track whose mime type starts with the given
 * prefix, reads its format, then releases that extractor. Each copy call opens a new
 * MediaExtractor, selects the stored track index again and releases the extractor when done. For
 * an audio-and-video copy, makeAudioStreamPrepare first collects the audio copier's samples for
 * the range into memory. doAVProcess then writes them between the video samples as it walks
 * through them.
 */
package com.fenriro.sdk.ve.media;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import p2.Pair2;

public class MovieCopier {
    private static final String TAG = "MoviePlayer";

    /**
     * Format of the selected track; doAVProcess uses its width and height to size the read buffer.
     */
    private final MediaFormat mMediaFormat;
    private final Context mContext;
    private final Uri mSourceUri;
    /**
     * Index in the source's track list, found once by the constructor and reused by every
     * extractor later opened on the same Uri.
     */
    private final int mTrackIndex;

    private void doAVProcess(MediaExtractor extractor, MediaMuxer muxer, int muxerTrackIndex, final long endTimeMs, final MovieCopier movieCopier, int muxerAudioTrackIndex){
        // Four bytes per pixel of the frame, with 2048 used for a missing dimension; 1920x1080
        // gives 4*1920*1080 = 8,294,400 bytes, and a format with neither key gives 16,777,216.
        final ByteBuffer buf = ByteBuffer.allocateDirect(
                4
                        * (mMediaFormat.containsKey(MediaFormat.KEY_WIDTH)   ? mMediaFormat.getInteger(MediaFormat.KEY_WIDTH)   : 2048)
                        * (mMediaFormat.containsKey(MediaFormat.KEY_HEIGHT)  ? mMediaFormat.getInteger(MediaFormat.KEY_HEIGHT)  : 2048));

        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        // Time of the first sample after the caller's seek, which can fall before the requested
        // start; audio is collected from here so it lines up with the first written video frame.
        long prevTime = extractor.getSampleTime();
        LinkedList<Pair2<MediaCodec.BufferInfo, ByteBuffer>> audioData = movieCopier == null ? null : movieCopier.makeAudioStreamPrepare(prevTime, endTimeMs);

        while (true) {
            long sampTime = extractor.getSampleTime();
            int size = extractor.readSampleData(buf, 0);
            boolean isKeyFrame = isKeyFrame(extractor);
            boolean isPartialFrame = isPartialFrame(extractor);
            // Time, size and flags are read before advance() because they describe the sample now
            // in buf. advance() returning false at the end of the track, or reaching the end time,
            // makes this the last written sample, flagged end-of-stream.
            boolean sampleAdvanced = extractor.advance();
            if(sampTime >= endTimeMs){
                sampleAdvanced = false;
            }
            if(size > 0) {
                int flags = makeFlags(sampleAdvanced, isKeyFrame, isPartialFrame);
                info.set(0, size, sampTime, flags);
                muxer.writeSampleData(muxerTrackIndex, buf, info);
                if(audioData != null) {
                    long timeUs = 0;
                    // After each video sample, queued audio is written in order up to and
                    // including the first sample whose time reaches the video time; e.g. video at
                    // 33,366 µs with audio at 0, 21,333 and 42,666 µs writes all three, then waits
                    // for the next video sample.
                    while(true) {
                        Pair2<MediaCodec.BufferInfo, ByteBuffer> pair = audioData.pollFirst();
                        if (pair == null) {
                            break;
                        }
                        MediaCodec.BufferInfo audioInfo = pair.first;
                        ByteBuffer audioBuffer = pair.second;
                        timeUs = audioInfo.presentationTimeUs;
                        muxer.writeSampleData(muxerAudioTrackIndex, audioBuffer, audioInfo);
                        if(timeUs >= sampTime){
                            break;
                        }
                    }
                }
            }
            if(!sampleAdvanced){
                break;
            }
        }
    }

    /**
     * Appends samples timed at or after startTimeUs, stopping after the first sample at or past
     * endTimeUs or at the end of the track; earlier samples are read and dropped, since the caller
     * seeks to a point before the start.
     */
    private void doAudioExtract(List<Pair2<MediaCodec.BufferInfo,ByteBuffer>> resultList, final MediaExtractor extractor, long startTimeUs, final long endTimeUs){
        final ByteBuffer buf = ByteBuffer.allocateDirect(1024 * 1024);

        boolean sampleAdvanced = true;
        while (sampleAdvanced) {
            // The limit is narrowed to the sample size below, so it is reset here to give
            // readSampleData the full 1 MiB.
            buf.limit(buf.capacity());
            long sampTime = extractor.getSampleTime();
            int size = extractor.readSampleData(buf, 0);
            boolean isKeyFrame = isKeyFrame(extractor);
            boolean isPartialFrame = isPartialFrame(extractor);
            sampleAdvanced = extractor.advance();
            if(sampTime >= endTimeUs){
                sampleAdvanced = false;
            }
            if(size > 0) {
                if(sampTime >= startTimeUs) {
                    int flags = makeFlags(sampleAdvanced, isKeyFrame, isPartialFrame);
                    // A new BufferInfo and an exact-size copy are made for each sample, because
                    // the list keeps them after buf is overwritten by the next read.
                    MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                    info.set(0, size, sampTime, flags);
                    buf.limit(size);
                    ByteBuffer copy = ByteBuffer.allocateDirect(size);
                    copy.put(buf);
                    resultList.add(new Pair2<>(info, copy));
                }
            }
        }
    }

    /**
     * Returns the first track whose mime type starts with prefix, or -1; with "audio/" and a file
     * holding video at 0 and audio at 1, the result is 1.
     */
    private int findTrackByType(MediaExtractor extractor, String prefix) {
        final int numTracks = extractor.getTrackCount();
        for (int trackInex = 0; trackInex < numTracks; trackInex++) {
            MediaFormat format = extractor.getTrackFormat(trackInex);
            String mime = format.getString(MediaFormat.KEY_MIME);
            if (mime.startsWith(prefix)) {
                return trackInex;
            }
        }

        return -1;
    }

    /**
     * Constructs a MovieCopier around the audio track within the provided media.
     */
    public static MovieCopier getAudioDecoder(Context context, Uri movie) throws IOException {
        return new MovieCopier(context, movie, "audio/");
    }

    /**
     * Constructs a MovieCopier around the video track within the provided media.
     *
     */
    public static MovieCopier getVideoDecoder(Context context, Uri movie) throws IOException {
        return new MovieCopier(context, movie, "video/");
    }


    /**
     * Constructs a MovieCopier around movie.
     *
     * @param context Application Context used to access the file.
     * @param movie Uri to the media file.
     */
    private MovieCopier(Context context, Uri movie, String prefix) throws IOException {
        mContext = context;
        mSourceUri = movie;

        MediaExtractor extractor = null;
        try {
            // Set up MediaExtractor to read from the source.
            extractor = new MediaExtractor();
            setupDataSource(extractor);
            // Find and select the first track whose mime type starts with the prefix.
            mTrackIndex = findTrackByType(extractor, prefix);
            if (mTrackIndex == -1) {
                throw new IOException("Track for "+prefix+" not found");
            }

            extractor.selectTrack(mTrackIndex);

            // Read the MediaFormat from the track.
            mMediaFormat = extractor.getTrackFormat(mTrackIndex);
        } finally {
            // This extractor only serves to read the format, so it is released on success too.
            if (extractor != null) {
                extractor.release();
            }
        }
    }

    /**
     * The partial-frame flag exists only from API 26; older devices always get false.
     */
    private boolean isPartialFrame(MediaExtractor extractor) {
        return Build.VERSION.SDK_INT >= 26 && (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_PARTIAL_FRAME) > 0;
    }

    private static boolean isKeyFrame(MediaExtractor extractor) {
        return (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) > 0;
    }

    /**
     * The end-of-stream flag is set when no sample follows; a last sample that is a sync sample
     * gets BUFFER_FLAG_KEY_FRAME | BUFFER_FLAG_END_OF_STREAM.
     */
    private static int makeFlags(boolean sampleAdvanced, boolean isKeyFrame, boolean isPartialFrame) {
        int flags = (isKeyFrame ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0) |
                (sampleAdvanced? 0 : MediaCodec.BUFFER_FLAG_END_OF_STREAM);
        if(Build.VERSION.SDK_INT >= 26 && isPartialFrame){
            flags |= MediaCodec.BUFFER_FLAG_PARTIAL_FRAME;
        }
        return flags;
    }

    /**
     * Returns the format of the selected track.
     */
    public MediaFormat getMediaFormat() {
        return mMediaFormat;
    }

    private void setupDataSource(MediaExtractor extractor) throws IOException {
        // Uri.EMPTY is compared by reference and rejected; any other Uri goes to setDataSource
        // with no headers.
        if (mSourceUri == Uri.EMPTY) {
            throw new FileNotFoundException("Unable to read " + mSourceUri);
        }
        extractor.setDataSource(mContext, mSourceUri, null);
    }

    public void makeAVStreamsCopy(MediaMuxer muxer, int muxerTrackIndex, long startTimeUs, long endTimeUs){
        makeAVStreamsCopy(muxer, muxerTrackIndex, startTimeUs, endTimeUs, null, 0);
    }

    /**
     * Returns an in-memory list that is never null; setup errors are ignored and extraction errors
     * are logged, leaving whatever was collected, possibly nothing.
     */
    public LinkedList<Pair2<MediaCodec.BufferInfo, ByteBuffer>> makeAudioStreamPrepare(long startTimeUs, long endTimeUs){
        LinkedList<Pair2<MediaCodec.BufferInfo,ByteBuffer>> audioData = new LinkedList<>();
        MediaExtractor extractor = null;
        try {
            // Set up MediaExtractor to read from the source.
            extractor = new MediaExtractor();
            setupDataSource(extractor);
            extractor.selectTrack(mTrackIndex);
            try {
                long ptMs = startTimeUs;
                extractor.seekTo(ptMs, 0);
                long curTimeUs = extractor.getSampleTime();
                // Step back until a sample at or before the start time is reached; stop once already at 0
                while(curTimeUs > startTimeUs && ptMs > 0){
                    // Each retry seeks one second before the sample just found, clamped at 0;
                    // start 10,000,000 µs landing on 10,020,000 retries at 9,020,000.
                    ptMs = Math.max(0, curTimeUs - TimeUnit.SECONDS.toMicros(1));
                    extractor.seekTo(ptMs, 0);
                    curTimeUs = extractor.getSampleTime();
                }
                doAudioExtract(audioData, extractor, startTimeUs, endTimeUs);
            } catch (Exception e) {
                Log.w(TAG, "Error while extracting", e);
            }
        } catch (Exception e) {
            // ignore failier here
        } finally {
            if (extractor != null) {
                try {
                    extractor.release();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        return audioData;
    }

    /**
     * Without audioCopier only this track is written; errors are logged or ignored, leaving the
     * muxer with whatever was already written.
     */
    public void makeAVStreamsCopy(MediaMuxer muxer, int muxerTrackIndex, long startTimeUs, long endTimeUs, MovieCopier audioCopier, int audioTrackIndex){
        MediaExtractor extractor = null;
        try {
            // Set up MediaExtractor to read from the source.
            extractor = new MediaExtractor();
            setupDataSource(extractor);
            extractor.selectTrack(mTrackIndex);

            try {
                // Both times are passed in microseconds, as doAVProcess compares them against
                // sample times from the extractor; the seek goes to the previous sync sample so
                // the copy starts on a key frame.
                extractor.seekTo(startTimeUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                doAVProcess(extractor, muxer, muxerTrackIndex, endTimeUs, audioCopier, audioTrackIndex);
            } catch (Exception e) {
                Log.w(TAG, "Error while extracting", e);
            }
        } catch (Exception e) {
            // ignore failier here
        } finally {
            if (extractor != null) {
                try {
                    extractor.release();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
}
