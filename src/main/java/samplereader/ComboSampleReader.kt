/*
 * Maps output indexes for a two-sample frame: 0 and 1 pass through, 2, 3 and 6 get all samples
 * mixed, 4 and 5 repeat 0 and 1, and anything else is 0.
 */
package samplereader

import app.audio.AudioMixer

internal class ComboSampleReader(private val samples: ShortArray) : Function1<Int, Short> {
    override operator fun invoke(index: Int): Short {
        return when (index) {
            0, 1 -> samples[index]
            // With two samples, this is mixSample(samples[0], samples[1], 0.0f); reduce throws on
            // an empty array.
            2 -> samples.reduce { mixed, sample -> AudioMixer.SampleMixer.mixSample(mixed, sample, 0.0f).toShort() }
            3 -> samples.reduce { mixed, sample -> AudioMixer.SampleMixer.mixSample(mixed, sample, 0.0f).toShort() }
            4 -> samples[0]
            5 -> samples[1]
            6 -> samples.reduce { mixed, sample -> AudioMixer.SampleMixer.mixSample(mixed, sample, 0.0f).toShort() }
            else -> 0.toShort()
        }
    }
}
