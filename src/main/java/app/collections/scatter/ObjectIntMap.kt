/*
 * Implements an open-addressing map from object keys to Int values, with one control byte per slot
 * packed eight to a Long in flipWorldIndexPaths. find hashes the key and walks groups of eight
 * control bytes. It either returns the matching slot or claims one for the key. When the growth
 * counter is 0 and the chosen slot is not a deleted one, it first makes room by rehashing in place
 * or by growing through allocate. insert then writes the key and value into that slot, and
 * removeAt turns a slot into a deleted marker. find, the grow path and removeAt also write each
 * changed control word to its mirror position, so group reads near the end see the first bytes
 * again.
 */
package app.collections.scatter

import checks.RuntimeChecks

class ObjectIntMap<K>(
    numberOfCellsToEvaluateHeight: Int = 6,
) : ObjectIntMapBase<K>() {

    @JvmField
    var isShouldAttemptToScrollOnRowsLayout = 0

    init {
        if (numberOfCellsToEvaluateHeight < 0) {
            RuntimeChecks.throwIllegalArgument("Capacity must be a positive value.")
        }
        val initialCapacity = ScatterUtil.capacityToSize(numberOfCellsToEvaluateHeight)
        allocate(initialCapacity)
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
            // Unlike the empty check in find, this mask also keeps deleted bytes (0xFE inverts to
            // 0x01, whose bit 0 shifts into the top bit), so an insertion may reuse a deleted
            // slot.
            val empty = slot and (slot.inv() shl 7) and -0x7f7f7f7f7f7f7f80L
            if (empty != 0L) {
                // Find first empty
                val indexesOfEmptySlots = index + (empty.countTrailingZeroBits() shr 3)
                return indexesOfEmptySlots and probeMask
            }
            probeOffset += 8
            index = (index + probeOffset) and probeMask
        }
    }

    /**
     * Returns the index of [key], or the inverted index of the slot reserved for it.
     */
    fun find(key: K): Int {
        val hash = key.hashCode() * -862048943
        // Splits the scrambled hash. hash2, the upper 25 bits, picks the start slot. hash2_byte,
        // the low 7 bits, is stored in the control byte, so a used slot's byte stays below 0x80.
        val hash1 = hash xor (hash shl 16)
        val hash2 = hash1 ushr 7
        val hash2_byte = (hash1 and 0x7F).toLong()
        val capacity = maxRowsAndMaxCols
        var index = hash2 and capacity
        var probeOffset = 0

        while (true) {
            val groupIndex = index shr 3
            val groupOffset = (index and 7) shl 3
            val slot = (flipWorldIndexPaths[groupIndex] ushr groupOffset) or
                ((flipWorldIndexPaths[groupIndex + 1] shl (64 - groupOffset)) and (-groupOffset.toLong() shr 63))
            // Bytes of the group that match the hash byte
            val sameEmpty = slot xor (hash2_byte * 0x0101010101010101L)
            // Sets the top bit of each byte that equals hash2_byte. A borrow from a matching byte
            // can also flag the byte above it, so each hit is confirmed by comparing keys.
            var sameUnset = sameEmpty.inv() and (sameEmpty - 0x0101010101010101L) and -0x7f7f7f7f7f7f7f80L

            while (sameUnset != 0L) {
                val bitIndex = sameUnset.countTrailingZeroBits()
                val slotOffset = bitIndex shr 3
                val indexInArray = (index + slotOffset) and capacity
                if (keys[indexInArray] == key) {
                    return indexInArray
                }
                // Clears the lowest set bit to move on to the next candidate byte.
                sameUnset = sameUnset and (sameUnset - 1L)
            }

            // Mask of the bytes in the group that are empty
            val empty = slot and (slot.inv() shl 6) and -0x7f7f7f7f7f7f7f80L
            // An empty byte in this group ends the search: a key is placed at the first free slot
            // on its path, so it cannot sit further along. A slot is claimed for it instead.
            if (empty != 0L) {
                // Takes the earliest empty or deleted slot on the key's probe path, which may lie
                // in an earlier group than this one.
                var firstEmpty = findFirstEmpty(hash2)
                // No growth left and the slot is not a deleted one: make room first
                if (isShouldAttemptToScrollOnRowsLayout == 0 &&
                    ((flipWorldIndexPaths[firstEmpty shr 3] shr ((firstEmpty and 7) shl 3)) and 0xFFL) != 0xFEL
                ) {
                    val currentCapacity = maxRowsAndMaxCols
                    var didRehashWithoutResize = false
                    // Rehashes in place only when capacity is above 8 and size is at most 25/32 of
                    // it. For capacity 15, 15*25 = 375, so 11 entries (352) qualify and 12 (384)
                    // force growth.
                    if (currentCapacity > 8 &&
                        java.lang.Long.compareUnsigned(size * 32L, currentCapacity * 25L) <= 0
                    ) {
                        // Rehash in place, turning deleted slots back into usable ones
                        val slotMet = flipWorldIndexPaths
                        val maxKeys = maxRowsAndMaxCols
                        val keys = keys
                        val values = values
                        // After this call, the loop treats 0x80 bytes as free and 0xFE bytes as
                        // entries still to be placed; it skips any other byte.
                        ScatterUtil.convertSpecialToDeleted(slotMet, maxKeys)
                        var attempt = 0
                        // A free slot used as scratch space for swaps; -1 until one has been seen.
                        var indexOfLastTombs = -1
                        while (attempt != maxKeys) {
                            val indexWithDividedBy8 = attempt shr 3
                            val slots = (attempt and 7) shl 3
                            val slotSize = (slotMet[indexWithDividedBy8] shr slots) and 0xFFL

                            if (slotSize == 0x80L) {
                                indexOfLastTombs = attempt
                                attempt++
                                continue
                            }
                            if (slotSize != 0xFEL) {
                                attempt++
                                continue
                            }

                            // Recomputes the same hash that find uses, so the entry lands where a
                            // later lookup will probe.
                            val oldHash = keys[attempt].hashCode() * -862048943
                            val keyHash = oldHash xor (oldHash shl 16)
                            val keyHash1 = keyHash ushr 7
                            val newIndex = findFirstEmpty(keyHash1)
                            val probeStart = keyHash1 and maxKeys
                            // Distances from the probe start. For example, start 3, old slot 5 and
                            // new slot 9 give 2 and 6. Both fall in group 0, so the entry stays
                            // where it is.
                            val newIndexesOfCols = (newIndex - probeStart) and maxKeys
                            val oldIndexesOfCols = (attempt - probeStart) and maxKeys
                            if (newIndexesOfCols / 8 == oldIndexesOfCols / 8) {
                                // Same group: only the control byte is rewritten
                                slotMet[indexWithDividedBy8] =
                                    (slotMet[indexWithDividedBy8] and (0xFFL shl slots).inv()) or
                                        ((keyHash and 0x7F).toLong() shl slots)
                                // Same re-mirroring as at the end of the loop, needed here because
                                // continue skips it.
                                slotMet[slotMet.size - 1] =
                                    (slotMet[0] and 0x00FFFFFFFFFFFFFFL) or Long.MIN_VALUE
                                attempt++
                                continue
                            }

                            val hashBytesFirstIndex = newIndex shr 3
                            val controlsIneEmpty = slotMet[hashBytesFirstIndex]
                            val newSlots = (newIndex and 7) shl 3
                            if (((controlsIneEmpty shr newSlots) and 0xFFL) == 0x80L) {
                                // Target slot is empty: move the entry there
                                slotMet[hashBytesFirstIndex] =
                                    (controlsIneEmpty and (0xFFL shl newSlots).inv()) or
                                        ((keyHash and 0x7F).toLong() shl newSlots)
                                slotMet[indexWithDividedBy8] =
                                    (slotMet[indexWithDividedBy8] and (0xFFL shl slots).inv()) or (0x80L shl slots)
                                keys[newIndex] = keys[attempt]
                                keys[attempt] = null
                                values[newIndex] = values[attempt]
                                values[attempt] = 0
                                // The vacated slot becomes the latest free slot for later swaps.
                                indexOfLastTombs = attempt
                            } else {
                                // Target slot is taken: swap the entries and process this slot again
                                slotMet[hashBytesFirstIndex] =
                                    (controlsIneEmpty and (0xFFL shl newSlots).inv()) or
                                        ((keyHash and 0x7F).toLong() shl newSlots)
                                if (indexOfLastTombs == -1) {
                                    // A free slot is needed as temporary storage, so
                                    // ScatterUtil.findNextEmpty is asked for one after attempt.
                                    indexOfLastTombs = ScatterUtil.findNextEmpty(slotMet, attempt + 1, maxKeys)
                                }
                                // Three-way swap through the free slot: the entry from newIndex
                                // ends up at attempt, and the entry being placed moves to
                                // newIndex.
                                keys[indexOfLastTombs] = keys[newIndex]
                                keys[newIndex] = keys[attempt]
                                keys[attempt] = keys[indexOfLastTombs]
                                values[indexOfLastTombs] = values[newIndex]
                                values[newIndex] = values[attempt]
                                values[attempt] = values[indexOfLastTombs]
                                // Cancels the increment below, so the entry now at attempt is
                                // handled on the next pass.
                                attempt--
                            }
                            // Re-mirror the first group into the last word
                            slotMet[slotMet.size - 1] =
                                (slotMet[0] and 0x00FFFFFFFFFFFFFFL) or Long.MIN_VALUE
                            attempt++
                        }

                        // The in-place pass can turn deleted slots back into empty ones, so the
                        // growth counter is recomputed.
                        isShouldAttemptToScrollOnRowsLayout =
                            ScatterUtil.numberOfCellsToEvaluateHeightFromListOfRows(maxRowsAndMaxCols) - size
                        didRehashWithoutResize = true
                    }
                    if (!didRehashWithoutResize) {
                        // Grow the container and rehash every used slot into it
                        val newCapacity: Int = ScatterUtil.nextCapacity(maxRowsAndMaxCols)

                        val slotMetadata: LongArray = flipWorldIndexPaths
                        val oldKeys = keys
                        val oldValues = values
                        val previousCapacity = maxRowsAndMaxCols
                        // allocate replaces keys, values and metadata and resets the growth
                        // counter from size, which already counts the old entries. The copy loop
                        // therefore leaves the counter alone.
                        allocate(newCapacity)

                        val metadata = flipWorldIndexPaths
                        val newKeys = keys
                        val newValues = values
                        val newMaxRows = maxRowsAndMaxCols

                        for (oldIndexPathItem in 0 until previousCapacity) {
                            // A used slot holds a 7-bit hash byte below 0x80; empty is 0x80,
                            // deleted 0xFE and the sentinel 0xFF.
                            val slotMeta =
                                (slotMetadata[oldIndexPathItem shr 3] shr ((oldIndexPathItem and 7) shl 3)) and 0xFFL
                            // Only copy used keys
                            if (slotMeta < 0x80L) {
                                val i1 = oldKeys[oldIndexPathItem]
                                val iKeyHashCode = i1.hashCode() * -862048943
                                val i = iKeyHashCode xor (iKeyHashCode shl 16)

                                // No key comparison is needed here, since the new table holds no
                                // duplicates and the first free slot on the path is taken.
                                val emptyIndexPathSectionSlotMetaIndex = findFirstEmpty(i ushr 7)
                                val byteAtEmptySlot = (emptyIndexPathSectionSlotMetaIndex shr 3)
                                val controlOffset = ((emptyIndexPathSectionSlotMetaIndex and 7) shl 3)
                                val control = (metadata[byteAtEmptySlot] and (0xFFL shl controlOffset).inv()) or
                                    ((i and 0x7F).toLong() shl controlOffset)

                                // write metadata and its mirror
                                val mirroredSlot = ((((emptyIndexPathSectionSlotMetaIndex - 7) and newMaxRows) +
                                        (newMaxRows and 7)) shr 3)
                                metadata[byteAtEmptySlot] = control
                                // For an index i below 7, when capacity and 7 is 7, this word
                                // holds byte capacity + 1 + i. For example, capacity 7 and i 3
                                // give ((3 - 7) and 7) + 7 = 11, which is word 1. From 7 upward it
                                // is i's own word.
                                metadata[mirroredSlot] = control

                                // write key/value
                                newKeys[emptyIndexPathSectionSlotMetaIndex] = i1
                                newValues[emptyIndexPathSectionSlotMetaIndex] = oldValues[oldIndexPathItem]
                            }
                        }
                    }

                    // The table has changed, so the slot is looked up again with the same hash.
                    firstEmpty = findFirstEmpty(hash2)
                }
                // The slot is claimed from here on: size grows now, though the key and value are
                // written only by the caller, such as insert.
                size += 1
                val metadata = flipWorldIndexPaths
                val emptyGroup = firstEmpty shr 3
                val emptyControl = metadata[emptyGroup]
                val emptyOffset = (firstEmpty and 7) shl 3
                // Only an empty slot, not a deleted one, uses up growth
                isShouldAttemptToScrollOnRowsLayout -=
                    if (((emptyControl shr emptyOffset) and 0xFFL) == 0x80L) 1 else 0
                val newCapacityMask = maxRowsAndMaxCols
                val newControl = (emptyControl and (0xFFL shl emptyOffset).inv()) or (hash2_byte shl emptyOffset)
                metadata[emptyGroup] = newControl
                // Writes the same word to the mirror position, using the index rule of the grow
                // path.
                metadata[(((firstEmpty - 7) and newCapacityMask) + (newCapacityMask and 7)) shr 3] = newControl
                // The bitwise inverse is negative, which marks the slot as newly claimed; insert
                // inverts it back.
                return firstEmpty.inv()
            }
            // Move on to the next group
            probeOffset += 8
            // Same growing steps as findFirstEmpty: 8, then 16, then 24 slots further, wrapped by
            // the mask.
            index = (index + probeOffset) and capacity
        }
    }

    fun removeAt(index: Int) {
        // Expects index to be a used slot. The growth counter is not changed and the Int value
        // stays; only the key is cleared.
        size--
        val metadata = flipWorldIndexPaths
        val slot = maxRowsAndMaxCols
        val byteAtEmptySlot = (index shr 3)
        val controlOffset = ((index and 7) shl 3)
        // Mark the slot as deleted, in the slot and in its mirror
        val control = (metadata[byteAtEmptySlot] and (0xFFL shl controlOffset).inv()) or (0xFEL shl controlOffset)
        metadata[byteAtEmptySlot] = control
        metadata[(((index - 7) and slot) + (slot and 7)) shr 3] = control

        keys[index] = null
    }

    fun insert(value: Int, key: K) {
        // Whether the slot is existing or newly claimed, the key is written again and the value
        // replaced.
        var index = find(key)
        if (index < 0) {
            index = index.inv()
        }
        keys[index] = key
        values[index] = value
    }

    /**
     * Allocates backing arrays for the specified [capacity].
     */
    fun allocate(capacity: Int) {
        val capacity = when (capacity > 0) {
            // A non-positive request yields capacity 0; any positive one gives at least 7.
            true -> maxOf(7, ScatterUtil.normalizeCapacity(capacity))
            false -> 0
        }

        maxRowsAndMaxCols = capacity

        flipWorldIndexPaths = when (capacity == 0) {
            true -> ScatterUtil.EMPTY_METADATA
            false -> {
                val newMetadataSize = (capacity + 15)
                val setSlotMeta = newMetadataSize and 7.inv()
                LongArray((setSlotMeta shr 3)).also { it.fill(-0x7f7f7f7f7f7f7f80L) }
            }
        }

        // Mark the end of the metadata with the sentinel byte
        val metadata = flipWorldIndexPaths
        val sentinelIndex = capacity shr 3
        val sentinel = 0xFFL shl ((capacity and 7) shl 3)
        // For capacity 7, the sentinel goes in word 0 at byte 7, right after the last slot.
        metadata[sentinelIndex] = (metadata[sentinelIndex] and sentinel.inv()) or sentinel

        isShouldAttemptToScrollOnRowsLayout =
            ScatterUtil.numberOfCellsToEvaluateHeightFromListOfRows(maxRowsAndMaxCols) - size
        keys = arrayOfNulls(capacity)
        values = IntArray(capacity)
    }

}
