/*
 * A BitSet that keeps its size() from construction, which BitSet rounds up to whole 64-bit words.
 */
package bitset

import java.util.BitSet

class SizedBitSet(capacity: Int) : BitSet(capacity) {
    val initialSize: Int = size()
}
