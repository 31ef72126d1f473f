package com.fenriro.sdk.ve.media;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

/**
 * AudioData - decoder output as PCM data,
 * contains byte, short buffers and audio properties
 */
public class AudioData {

    private final int sampleRate;
    private final int channels;
    private final ByteBuffer byteBuffer;
    private final ShortBuffer shortBuffer;
    private final long durationNs;

    /**
     * Construct AudioData
     * @param sampleRate is hz
     * @param channels is 1 for mono, 2 for stereo
     * @param durationNs of buffer
     */
    public AudioData(ByteBuffer byteBuffer, int channels, int sampleRate, long durationNs) {
        // Rewinds so both views start at position 0; changes the caller's buffer position.
        byteBuffer.rewind();
        this.byteBuffer = byteBuffer;
        // Sets native byte order on the shared buffer itself, then views it as 16-bit PCM; each
        // short is one sample of one channel.
        this.shortBuffer = byteBuffer.order(ByteOrder.nativeOrder()).asShortBuffer();
        this.channels = channels;
        this.sampleRate = sampleRate;
        this.durationNs = durationNs;
    }

    /**
     *
     * @return buffer contains byte data
     */
    public ByteBuffer getByteBuffer() {
        return byteBuffer;
    }

    /**
     *
     * @return audio channels count
     */
    public int getChannels() {
        return channels;
    }

    /**
     *
     * @return duration in Ns
     */
    public long getDurationNs() {
        return durationNs;
    }

    /**
     *
     * @return audio sample rate
     */
    public int getSampleRate() {
        return sampleRate;
    }

    /**
     *
     * @return buffer contains short data
     */
    public ShortBuffer getShortBuffer() {
        return shortBuffer;
    }

    /**
     *
     * @return short[] array contains short data
     */
    public short[] getShortsArray() {
        // The array length is half the byte capacity; for example, 4096 bytes give 2048 shorts.
        // Capacity is used, not limit, so bytes past the limit are copied too.
        short[] data = new short[shortBuffer.capacity()];
        copyData(byteBuffer, data, byteBuffer.capacity());
        return data;
    }

    @Override
    public String toString() {
        return "AudioData{" +
                "byteBuffer=" + byteBuffer +
                ", shortBuffer=" + shortBuffer +
                ", channels=" + channels +
                ", sampleRate=" + sampleRate +
                ", durationNs=" + durationNs +
                '}';
    }

    private static native void copyData(ByteBuffer from, short[] to, int length);
}
