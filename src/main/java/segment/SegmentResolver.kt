package segment

/**
 * Steps through an ordered set of entries by index, only onto entries that have a neighbour further
 * on in the same direction (so a step never lands on the first or the last entry). A result of -1
 * means there is no such entry.
 */
interface SegmentResolver {
    /** The index after [index] if that entry is not the last one, else -1. */
    fun findNextSafe(index: Int): Int

    /** The index before [index] if that entry is not the first one, else -1. */
    fun findPrevSafe(index: Int): Int
}
