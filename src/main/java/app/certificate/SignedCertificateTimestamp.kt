/*
 * Value object for a signed certificate timestamp: version, log ID, time, signature and raw
 * extension bytes. Equality covers all five fields, compares the extensions array by content, and
 * relies on LogId's byte-wise equality for the ID.
 */
package app.certificate

import com.appmattus.certificatetransparency.internal.verifier.model.DigitallySigned
import com.appmattus.certificatetransparency.internal.verifier.model.Version

import java.time.Instant
import java.util.Arrays

class SignedCertificateTimestamp(
    val sctVersion: Version,
    val id: LogId,
    val timestamp: Instant,
    val signature: DigitallySigned,
    val extensions: ByteArray
) {
    override fun equals(obj: Any?) = when {
        this === obj -> true
        // The exact class is compared, so a subclass instance never equals a base instance.
        javaClass != obj?.javaClass -> false
        this.sctVersion != (obj as SignedCertificateTimestamp).sctVersion -> false
        this.id != obj.id -> false
        this.timestamp != obj.timestamp -> false
        this.signature != obj.signature -> false
        !Arrays.equals(
            this.extensions,
            obj.extensions
        ) -> false
        else -> true
    }

    /**
     * Folds the five field hashes in the order equals checks them, using multiplier 31, so equal
     * objects get equal hashes.
     */
    override fun hashCode(): Int {
        val result = (this.sctVersion.hashCode() * 31 + this.id.hashCode()) * 31 + this.timestamp.hashCode()
        return ((result * 31 + this.signature.hashCode()) * 31) + Arrays.hashCode(this.extensions)
    }

    override fun toString() = "SignedCertificateTimestamp(sctVersion=" + this.sctVersion +
        ", id=" + this.id +
        ", timestamp=" + this.timestamp +
        ", signature=" + this.signature +
        ", extensions=" + Arrays.toString(this.extensions) + ")"
}
