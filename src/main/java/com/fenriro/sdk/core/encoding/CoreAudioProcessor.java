/*
 * Declares native calls that set up an audio processor per index with sample rate and pitch, then
 * process short-sample buffers.
 */
package com.fenriro.sdk.core.encoding;

import java.nio.ByteBuffer;
import java.nio.ShortBuffer;

public class CoreAudioProcessor {
    public static native int initRealtimeProcessor(int audioIndex, int sampleRate, float pitch);
    public static native ByteBuffer realTimeProcessBuffer(int audioIndex, int countSamples, ShortBuffer inputBuffer, boolean flush);
}
