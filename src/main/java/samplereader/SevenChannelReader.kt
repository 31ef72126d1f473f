/*
 * Indexes 0 to 5 pass straight through. Index 6 returns the seventh sample only when channelCount
 * is at least 7, otherwise 0, and any other index also returns 0.
 */
package samplereader

internal class SevenChannelReader(
    private val samples: ShortArray,
    private val channelCount: Int,
) : Function1<Int, Short> {
    override operator fun invoke(index: Int): Short {
        return when (index) {
            0 -> samples[0]
            1 -> samples[1]
            2 -> samples[2]
            3 -> samples[3]
            4 -> samples[4]
            5 -> samples[5]
            6 -> {
                if (channelCount >= 7) samples[6] else 0.toShort()

            }
            else -> 0.toShort()
        }
    }
}
