package index

/**
 * Steps through an ordered set of entries by index. A result of -1 means there is no such entry.
 */
interface IndexResolver {
    /** The index of the entry after [index], or -1 when [index] is the last one. */
    fun findNextIndex(index: Int): Int

    /** The index of the entry before [index], or -1 when [index] is the first one. */
    fun findPrevIndex(index: Int): Int
}
