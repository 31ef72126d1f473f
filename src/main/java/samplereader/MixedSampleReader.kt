/*
 * Matches MidpointSampleReader for outputs 0 and 1 and adds raw copies of samples 0 and 1 at
 * indexes 3 and 4; indexes 2, 5 and above give 0.
 */
package samplereader

import app.audio.AudioMixer

internal class MixedSampleReader(private val samples: ShortArray) : Function1<Int, Short> {
    override operator fun invoke(index: Int): Short {
        return when (index) {
            0 -> AudioMixer.SampleMixer.mixSample(samples[0], samples[2], 0.0f).toShort()
            1 -> AudioMixer.SampleMixer.mixSample(samples[1], samples[2], 0.0f).toShort()
            3 -> samples[0]
            4 -> samples[1]
            else -> 0.toShort()
        }
    }
}
