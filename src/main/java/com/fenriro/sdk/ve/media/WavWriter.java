package com.fenriro.sdk.ve.media;

import android.util.Log;

import e.DeviceMatcher;
import e.PcmBuffers;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * Simple wav file writer. It takes as input byte array, which is a part of '16 bit' pcm data.
 */
public final class WavWriter {
    private static final String TAG = "WavWriter";

    public static boolean makeWav(File targetFile, byte[] pcmData, int nChannels, int sampleRate){
        return writeWav(targetFile, nChannels, sampleRate, pcmData);
    }

    /**
     * The whole buffer is read from position 0, and position is rewound again afterwards so the
     * caller's buffer is left at the start.
     */
    public static boolean writeWav(File targetFile, int nChannels, int sampleRate, ByteBuffer buffer){
        buffer.rewind();
        byte[] data = new byte[buffer.remaining()];
        buffer.get(data);
        buffer.rewind();
        return writeWav(targetFile, nChannels, sampleRate, data);
    }

    /**
     *
     * @param targetFile target file
     * @param pcmData1 source data list
     * @param nChannels number of channels
     * @param sampleRate sample rate in Hz
     * @param startTimeUs start time
     * @param durationUs duration
     * @return success
     */
    public static boolean makeWav(File targetFile, List<byte[]> pcmData1, int nChannels, int sampleRate, long startTimeUs, long durationUs){
        int bitsPerSample = 16;
        // Output length comes from durationUs; pieces are placed one after another, starting at
        // the byte offset of startTimeUs.
        ByteBuffer finalBuffer = PcmBuffers.create(durationUs, nChannels, sampleRate);
        // Byte offset = seconds * 2 bytes * channels * rate; 0.5 s of 44100 Hz stereo gives
        // 0.5*2*2*44100 = 88200.
        int srcOffset = (int)Math.round(DeviceMatcher.toSeconds(startTimeUs) * (bitsPerSample/8) * nChannels * sampleRate);
        srcOffset = (int)PcmBuffers.alignToSample(srcOffset);

        finalBuffer.position(srcOffset);

        for (int i=0; i<pcmData1.size(); i++) {
            byte[] pcmData = pcmData1.get(i);
            // A piece that overflows the buffer is truncated to the bytes that still fit; later
            // pieces then add nothing.
            if(finalBuffer.remaining() >= pcmData.length) {
                finalBuffer.put(pcmData);
            }else{
                int remain = Math.min(finalBuffer.remaining(), pcmData.length);
                for(int j = 0; j < remain; j++){
                    finalBuffer.put(pcmData[j]);
                }
            }
        }
        return writeWav(targetFile, nChannels, sampleRate, finalBuffer);
    }

    private static boolean writeWav(File targetFile, int nChannels, int sampleRate, byte pcmData[]){
        short channels = (short) nChannels;
        int bitsPerSample = 16;
        try {
            // One frame holds 16-bit samples for every channel: stereo gives 4 bytes, so 44100 Hz
            // means a byte rate of 176400.
            short blockAlign = (short) (nChannels * bitsPerSample / 8);
            int byteRate = sampleRate * blockAlign;
            // The sizes in the header are rounded down to whole frames, but all of pcmData is
            // written, so a trailing partial frame makes the data longer than the header says.
            int sampleCount = pcmData.length / blockAlign;

            BufferedOutputStream bufferedOutputStream =  new BufferedOutputStream(new FileOutputStream(targetFile));

            DataOutputStream out = new DataOutputStream(bufferedOutputStream);
            try {
                // write the wav file per the wav file format
                out.writeBytes("RIFF"); // 00 - RIFF
                out.write(intToByteArray(((sampleCount * blockAlign) + 36)), 0, 4); // 04 - how big is the rest of this file?
                out.writeBytes("WAVE"); // 08 - WAVE
                out.writeBytes("fmt "); // 12 - fmt
                out.write(intToByteArray(16), 0, 4); // 16 - size of this chunk
                out.write(shortToByteArray((short) 1), 0, 2); // 20 - what is the audio format? 1 for PCM = Pulse Code Modulation
                out.write(shortToByteArray(channels), 0, 2); // 22 - mono or stereo? 1 or 2?  (or 5 or ???)
                out.write(intToByteArray(sampleRate), 0, 4); // 24 - samples per second (numbers per second)
                out.write(intToByteArray(byteRate), 0, 4); // 28 - bytes per second
                out.write(shortToByteArray(blockAlign), 0, 2); // 32 - # of bytes in one sample, for all channels
                out.write(shortToByteArray((short) bitsPerSample), 0, 2); // 34 - how many bits in a sample(number)?  usually 16 or 24
                out.writeBytes("data"); // 36 - data
                out.write(intToByteArray(sampleCount * blockAlign), 0, 4); // 40 - how big is this data chunk
                out.write(pcmData); // 44 - the actual data itself - just a long string of numbers

                out.flush();
            } finally {
                out.close();
            }
        } catch (IOException e) {
            Log.e(TAG, " ERROR = " + e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * WAV header fields are little-endian, so the lowest byte goes first; 16 becomes 10 00 00 00.
     */
    private static byte[] intToByteArray(int i){
        byte[] b = new byte[4];
        b[0] = (byte) (i & 0x00FF);
        b[1] = (byte) ((i >> 8) & 0x000000FF);
        b[2] = (byte) ((i >> 16) & 0x000000FF);
        b[3] = (byte) ((i >> 24) & 0x000000FF);
        return b;
    }

    // convert a short to a byte array
    private static byte[] shortToByteArray(short data) {
        return new byte[] { (byte) (data & 0xff), (byte) ((data >>> 8) & 0xff) };
    }
}
