/*
 * Three-channel mapping: indexes 0 to 2 pass through, 3 is all samples mixed with mixSample, 4 to
 * 6 repeat channels 0 to 2, and any other index gives 0.
 */
package samplereader

import app.audio.AudioMixer

internal class IndexedFallbackReader(private val samples: ShortArray) : Function1<Int, Short> {
    override operator fun invoke(index: Int): Short {
        return when (index) {
            0, 1, 2 -> samples[index]
            3 -> samples.reduce { mixed, sample -> AudioMixer.SampleMixer.mixSample(mixed, sample, 0.0f).toShort() }
            4 -> samples[0]
            5 -> samples[1]
            6 -> samples[2]
            else -> 0.toShort()
        }
    }
}
