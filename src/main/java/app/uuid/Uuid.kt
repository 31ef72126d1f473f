/*
 * Immutable 128-bit identifier held as two longs, compared half by half and rendered as
 * 36-character dashed text.
 */
package app.uuid

import app.util3.Helpers
import java.io.Serializable
import kotlin.text.Charsets

class Uuid(
    val mostSignificantBits: Long,
    val leastSignificantBits: Long
) : Serializable {

    override fun equals(other: Any?): Boolean = this === other || other is Uuid &&
            mostSignificantBits == other.mostSignificantBits &&
            leastSignificantBits == other.leastSignificantBits

    /**
     * Folds 128 bits into 32; for example, msb = 1 shl 32 and lsb = 0 give 2^32, then 2^32 xor 1 =
     * 2^32 + 1, truncated to 1.
     */
    override fun hashCode(): Int =
        (mostSignificantBits xor leastSignificantBits)
            .let { (it shr 32) xor it }
            .toInt()

    override fun toString(): String {
        // Dashes at 8, 13, 18 and 23 leave groups 8, 4, 4, 4 and 12 bytes wide; each write's count
        // is half its group's width.
        return ByteArray(36).apply {
            Helpers.writeLongBytes(leastSignificantBits, this, 24, 6)
            this[23] = hexDash
            Helpers.writeLongBytes(leastSignificantBits ushr 48, this, 19, 2)
            this[18] = hexDash
            Helpers.writeLongBytes(mostSignificantBits, this, 14, 2)
            this[13] = hexDash
            Helpers.writeLongBytes(mostSignificantBits ushr 16, this, 9, 2)
            this[8] = hexDash
            Helpers.writeLongBytes(mostSignificantBits ushr 32, this, 0, 4)
        }
            .let { String(it, Charsets.UTF_8) }
    }

    companion object {
        @JvmField
        val NIL = Uuid(0L, 0L)

        // '-'
        private const val hexDash: Byte = 45
    }

}
