/*
 * Holds an ASN.1 element whose contents are parsed on first access into a list of Signature2
 * entries, printed separated by blank lines.
 */
package app.garmeza

import asn1.ASN1Sequence
import asn1.Asn1Element
import asn1.Asn1Parser
import asn1.Asn1Reader
import raltadex.Asn1HeaderTag
import asn1version.VersionInfo
import lazyinit.LazyFactory

class CertificateList(
    override val algorithmInfo: Asn1HeaderTag,
    override val versionInfo: VersionInfo,
    val parser: Asn1Parser,
) : Asn1Element() {
    /**
     * Parsing waits until certificates.value is first read; a result that is not an ASN1Sequence
     * throws ClassCastException.
     */
    val certificates = LazyFactory.of {
        (Asn1Reader.parse(versionInfo, parser) as ASN1Sequence).c().map { Signature2(it as ASN1Sequence) }
    }

    override fun toString(): String {
        return certificates.value.joinToString("\n\n") { it.toString() }
    }
}
