/*
 * Builds two outputs from three channels: output 0 mixes samples 0 and 2, output 1 mixes samples 1
 * and 2, and any other index returns 0.
 */
package samplereader

import app.audio.AudioMixer

internal class MidpointSampleReader(private val samples: ShortArray) : Function1<Int, Short> {
    override operator fun invoke(index: Int): Short {
        return when (index) {
            0 -> AudioMixer.SampleMixer.mixSample(samples[0], samples[2], 0.0f).toShort()
            1 -> AudioMixer.SampleMixer.mixSample(samples[1], samples[2], 0.0f).toShort()
            else -> 0.toShort()
        }
    }
}
