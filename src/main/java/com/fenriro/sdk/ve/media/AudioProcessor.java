/*
 * Rewrites the audio of records whose speed curve strays from normal speed, passing each such
 * record's buffer, speeds and a new output buffer to a native routine. Buffers are treated as 48
 * kHz with 4 bytes per frame, and processed entries replace the originals in buffersToProcess.
 */
package com.fenriro.sdk.ve.media;

import android.util.SparseArray;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import timing.TimeMapper;
import util.DeviceMatcher;

public final class AudioProcessor {

    private AudioProcessor() {
        throw new AssertionError("Constructor invokation is not allowed!");
    }

    public static void processRecordsAudio(final TimeMapper timeMapper,
                                           final int recordsCount,
                                           final SparseArray<float[]> speedsMap,
                                           final SparseArray<ByteBuffer> buffersToProcess) {

        // The label makes a processed record skip its remaining speeds; records whose speeds all
        // lie within 0.25 of 1 keep their buffer. speedsMap needs an entry for each index below
        // recordsCount.
        value:
        for (int i = 0; i < recordsCount; ++i) {
            float[] speeds = speedsMap.get(i);
            for (float speed : speeds) {
                if (Math.abs(speed - 1f) > 0.25f) {
                    double newDuration = 0;
                    float[] floats = speedsMap.get(i);
                    for (float value : floats) {
                        newDuration += 1.0 / value / 1000;
                    }
                    // Each speed covers 1 ms of source, so the output lasts the sum of 1/speed ms:
                    // 2000 entries at 2.0 give 1.0 s, 48000 frames and 192000 bytes.
                    int newSize = (int) Math.round(newDuration * 48_000);
                    ByteBuffer buffer = buffersToProcess.get(i);
                    buffer.rewind();
                    ByteBuffer newBuffer = ByteBuffer.allocateDirect(newSize * 4);
                    FloatBuffer speedsBuffer = ByteBuffer.allocateDirect(speeds.length * 4)
                            .order(ByteOrder.nativeOrder())
                            .asFloatBuffer();
                    speedsBuffer.put(speeds).rewind();

                    // The duration passed is the shorter of the buffer's length at 48 kHz and the
                    // record's mapped duration.
                    processBuffers(Math.min(DeviceMatcher.nanosToSeconds((long) (buffer.limit() / 4 / 48_000D * 1E09)),
                                    DeviceMatcher.toSeconds(timeMapper.durations.get(i))),
                            buffer,
                            speedsBuffer,
                            newBuffer,
                            2,
                            48_000);
                    buffersToProcess.put(i, newBuffer);
                    continue value;
                }
            }
        }
    }

    public static native void processBuffers(double duration, ByteBuffer from, FloatBuffer floats, ByteBuffer newBuffer, int channels, int sampleRate);

}
