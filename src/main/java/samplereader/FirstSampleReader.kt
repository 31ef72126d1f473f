/*
 * Returns the first sample for every index it is asked for.
 */
package samplereader

internal class FirstSampleReader(private val samples: ShortArray) : Function1<Int, Short> {
    override operator fun invoke(index: Int): Short {

        return samples[0]
    }
}
