/*
 * Indexes 0 and 1 pass through and 3 and 4 repeat them; index 2 and every other index yield 0.
 */
package samplereader

internal class IndexedSampleReader(private val samples: ShortArray) : Function1<Int, Short> {
    override operator fun invoke(index: Int): Short {
        return when (index) {
            0, 1 -> samples[index]
            3 -> samples[0]
            4 -> samples[1]
            else -> 0.toShort()
        }
    }
}
