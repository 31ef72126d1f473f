/*
 * Indexes 0 and 1 pass through, index 2 folds every sample together through repeated mixSample
 * calls, and any other index yields 0.
 */
package samplereader

import app.audio.AudioMixer

internal class IndexedFoldSampleReader(private val samples: ShortArray) : Function1<Int, Short> {
    override operator fun invoke(index: Int): Short {
        return when (index) {
            0, 1 -> samples[index]
            2 -> samples.reduce { mixed, sample -> AudioMixer.SampleMixer.mixSample(mixed, sample, 0.0f).toShort() }
            else -> 0.toShort()
        }
    }
}
