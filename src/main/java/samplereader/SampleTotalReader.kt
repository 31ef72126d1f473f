package samplereader

import app.audio.AudioMixer

internal class SampleTotalReader(private val samples: ShortArray) : Function1<Int, Short> {
    /**
     * Ignores index. reduce throws on an empty array.
     */
    override operator fun invoke(index: Int): Short {
        // Mixes all channels down into a single sample.
        return samples.reduce { mixed, sample -> AudioMixer.SampleMixer.mixSample(mixed, sample, 0.0f).toShort() }
    }
}
