/*
 * Wraps a log's key ID bytes and compares, hashes and prints them by content. Two IDs with equal
 * bytes therefore act as the same map key.
 */
package app.certificate

import java.util.Arrays

class LogId(
    val keyId: ByteArray
) {
    override fun equals(obj: Any?) = when {
        this === obj -> true
        javaClass != obj?.javaClass -> false
        !Arrays.equals(
            this.keyId,
            (obj as LogId).keyId
        ) -> false
        else -> true
    }

    override fun hashCode() = Arrays.hashCode(this.keyId)

    override fun toString() = "LogId(keyId=${Arrays.toString(this.keyId)})"
}
