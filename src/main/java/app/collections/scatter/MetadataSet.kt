/*
 * Builds the control-byte table and Long element array of a hash set and finds where a new element
 * may go. The constructor checks the count, converts it with ScatterUtil.capacityToSize and calls
 * allocate. allocate sets the capacity mask in maxRowsAndMaxCols, the control words in
 * flipWorldIndexPaths and the growth counter. findFirstEmpty reads the first two, so allocate must
 * run before it.
 */
package app.collections.scatter

import checks.RuntimeChecks

class MetadataSet(numberOfCellsToEvaluateHeight: Int) : LongSetBase() {

    @JvmField
    var isShouldAttemptToScrollOnRowsLayout: Int = 0

    init {
        if (numberOfCellsToEvaluateHeight < 0) {
            RuntimeChecks.throwIllegalArgument("Capacity must be a positive value.")
        }
        allocate(ScatterUtil.capacityToSize(numberOfCellsToEvaluateHeight))
    }

    fun findFirstEmpty(hash1: Int): Int {
        val probeMask = maxRowsAndMaxCols
        var index = hash1 and probeMask
        var probeOffset = 0
        while (true) {
            val metadata = flipWorldIndexPaths
            val slotIndex = index shr 3
            // When bitOffset is 0, the term -bitOffset shr 63 is 0 and drops the next word.
            // Without it, a shift by 64, which the JVM takes as 0, would OR that whole word in.
            // Otherwise the group spans two words: index 11 takes bytes 11..15 from word 1 and
            // 16..18 from word 2.
            val bitOffset = (index and 7) shl 3
            // Reads the 8 control bytes of the group that starts at index
            val slot = (metadata[slotIndex] ushr bitOffset) or
                ((metadata[slotIndex + 1] shl (64 - bitOffset)) and (-bitOffset.toLong() shr 63))
            // Keeps the top bit of each byte equal to 0x80 or 0xFE. A stored hash byte below 0x80
            // or the 0xFF sentinel drops out.
            val empty = slot and (slot.inv() shl 7) and -0x7f7f7f7f7f7f7f80L
            if (empty != 0L) {
                val indexesOfEmptySlots = index + (empty.countTrailingZeroBits() shr 3)
                return indexesOfEmptySlots and probeMask
            }
            probeOffset += 8
            index = (index + probeOffset) and probeMask
        }
    }

    fun allocate(
        controlsInRow: Int,
    ) {
        val capacity =
            if (controlsInRow > 0) maxOf(7, ScatterUtil.normalizeCapacity(controlsInRow)) else 0
        maxRowsAndMaxCols = capacity

        flipWorldIndexPaths = if (capacity == 0) {
            ScatterUtil.EMPTY_METADATA
        } else {
            val newMetadataSize = (capacity + 15) and 7.inv()
            LongArray(newMetadataSize shr 3).also { it.fill(-0x7f7f7f7f7f7f7f80L) }
        }

        // Mark the end of the metadata with the sentinel byte
        val metadata = flipWorldIndexPaths
        val sentinelIndex = capacity shr 3
        val sentinel = 0xFFL shl ((capacity and 7) shl 3)
        metadata[sentinelIndex] = (metadata[sentinelIndex] and sentinel.inv()) or sentinel

        isShouldAttemptToScrollOnRowsLayout =
            ScatterUtil.numberOfCellsToEvaluateHeightFromListOfRows(maxRowsAndMaxCols) - size
        elements = LongArray(capacity)
    }
}
