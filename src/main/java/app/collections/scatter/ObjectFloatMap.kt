/*
 * Keeps the keys, float values and control bytes of an open-addressing map, and sizes or resets
 * them. The init block sizes the table for six entries through allocate. allocate replaces keys
 * and values with new arrays and recomputes the growth counter from size. clear keeps the arrays
 * but refills the control words, rewrites the sentinel and nulls the keys. Because it sets size to
 * 0 first, the counter again covers the whole capacity.
 */
package app.collections.scatter

class ObjectFloatMap<K> : TabLayoutEntity<K>() {

    @JvmField
    var isShouldAttemptToScrollOnRowsLayout = 0

    init {
        val initialCapacity = ScatterUtil.capacityToSize(6)
        allocate(initialCapacity)
    }

    fun clear() {
        size = 0
        val metadata = flipWorldIndexPaths
        if (metadata !== ScatterUtil.EMPTY_METADATA) {
            // Marks every slot empty, which also overwrites the sentinel, so the sentinel has to
            // be written again.
            metadata.fill(-0x7f7f7f7f7f7f7f80L)
            // Restore the sentinel byte that ends the metadata
            val capacity = maxRowsAndMaxCols
            val sentinelIndex = capacity shr 3
            val sentinel = 0xFFL shl ((capacity and 7) shl 3)
            metadata[sentinelIndex] = (metadata[sentinelIndex] and sentinel.inv()) or sentinel
        }
        keys.fill(null, 0, maxRowsAndMaxCols)
        isShouldAttemptToScrollOnRowsLayout =
            ScatterUtil.numberOfCellsToEvaluateHeightFromListOfRows(maxRowsAndMaxCols) - size
    }

    fun findFirstEmpty(hash1: Int): Int {
        val probeMask = maxRowsAndMaxCols
        var index = hash1 and probeMask
        var probeOffset = 0
        while (true) {
            val metadata = flipWorldIndexPaths
            val slotIndex = index shr 3
            val bitOffset = (index and 7) shl 3
            // Reads the 8 control bytes of the group that starts at index
            val slot = (metadata[slotIndex] ushr bitOffset) or
                ((metadata[slotIndex + 1] shl (64 - bitOffset)) and (-bitOffset.toLong() shr 63))
            val empty = slot and (slot.inv() shl 7) and -0x7f7f7f7f7f7f7f80L
            if (empty != 0L) {
                // Find first empty
                val indexesOfEmptySlots = index + (empty.countTrailingZeroBits() shr 3)
                // Masking wraps a hit found in the bytes past the end back to a real slot. For
                // example, capacity 7, group start 5 and a hit at offset 4 give 9 and 7 = 1.
                return indexesOfEmptySlots and probeMask
            }
            probeOffset += 8
            index = (index + probeOffset) and probeMask
        }
    }

    fun allocate(
        numberOfCellsToEvaluateHeight: Int,
    ) {
        val capacity = when (numberOfCellsToEvaluateHeight > 0) {
            true -> maxOf(7, ScatterUtil.normalizeCapacity(numberOfCellsToEvaluateHeight))
            false -> 0
        }

        maxRowsAndMaxCols = capacity

        flipWorldIndexPaths = when (capacity == 0) {
            true -> ScatterUtil.EMPTY_METADATA
            false -> {
                // Capacity 15 gives 30, rounded down to 24 bytes or three words. That covers 15
                // slots, the sentinel, seven bytes read by a group starting near the end, and one
                // spare.
                val newMetadataSize = (capacity + 15)
                val setSlotMeta = newMetadataSize and 7.inv()
                LongArray((setSlotMeta shr 3)).also { it.fill(-0x7f7f7f7f7f7f7f80L) }
            }
        }

        // Mark the end of the metadata with the sentinel byte
        val metadata = flipWorldIndexPaths
        val sentinelIndex = capacity shr 3
        val sentinel = 0xFFL shl ((capacity and 7) shl 3)
        metadata[sentinelIndex] = (metadata[sentinelIndex] and sentinel.inv()) or sentinel

        isShouldAttemptToScrollOnRowsLayout =
            ScatterUtil.numberOfCellsToEvaluateHeightFromListOfRows(maxRowsAndMaxCols) - size
        keys = arrayOfNulls(capacity)
        values = FloatArray(capacity)
    }
}
