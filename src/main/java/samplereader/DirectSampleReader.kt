/*
 * Returns the sample at the requested index unchanged; out-of-range indexes throw.
 */
package samplereader

internal class DirectSampleReader(private val samples: ShortArray) : Function1<Int, Short> {
    override operator fun invoke(index: Int): Short = samples[index]
}
