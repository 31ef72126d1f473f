/*
 * Exposes an ASN.1 serial number as a BigInteger read lazily from its context, and prints it as
 * uppercase hex byte pairs.
 */
package app.garmeza

import asn1.Asn1Context
import asn1.Asn1Element
import raltadex.Asn1HeaderTag
import asn1version.VersionInfo
import java.math.BigInteger
import lazyinit.LazyFactory
import okio.ByteString.Companion.toByteString

class SerialNumber(val context: Asn1Context) : Asn1Element() {
    val serialValue = LazyFactory.of { context.serial.value as BigInteger }

    override val algorithmInfo: Asn1HeaderTag get() = context.algorithmInfo
    override val versionInfo: VersionInfo get() = context.versionInfo

    override fun toString(): String {
        // toByteArray gives the minimal two's-complement form, so 255 becomes bytes 00 FF and
        // prints as "Serial Number 00 FF".
        val byteArray = serialValue.value.toByteArray()
        return "Serial Number ${byteArray.toByteString().hex().uppercase().chunked(2).joinToString(" ")}"
    }
}
