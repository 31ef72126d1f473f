/*
 * Holds a parsed ASN.1 header tag: its class, form, number, and the bytes read for the header. The
 * number is kept as BigInteger but compared as a Long, so numbers too large for Long never match
 * any Int query.
 */
package raltadex

import com.appmattus.certificatetransparency.internal.utils.asn1.header.TagClass
import com.appmattus.certificatetransparency.internal.utils.asn1.header.TagForm
import java.math.BigInteger

internal data class Asn1HeaderTag(
    val tagClass: TagClass,
    val tagForm: TagForm,
    val tagNumber: BigInteger,
    val readLength: Int
) {
    /**
     * The comparison is strictly less-than, so Long.MAX_VALUE itself and anything larger give
     * null, and matchesTagNumber then returns false.
     */
    val tagNumberLong: Long? = if (tagNumber < Long.MAX_VALUE.toBigInteger()) {
        tagNumber.toLong()
    } else {
        null
    }

    /**
     * Convenience constructor for Int tag numbers; readLength is fixed at 1.
     */
    constructor(tagClass: TagClass, tagForm: TagForm, tagNumber: Int) : this(tagClass, tagForm, tagNumber.toBigInteger(), 1)

    fun matchesTagNumber(tagNumber: Int): Boolean = tagNumberLong == tagNumber.toLong()
    fun isUniversalTagNumber(tagNumber: Int): Boolean = tagClass == TagClass.Universal && matchesTagNumber(tagNumber)

    override fun toString(): String =
        "ASN1HeaderTag(tagClass=$tagClass, tagForm=$tagForm, tagNumber=$tagNumber, readLength=$readLength)"

    companion object {
        @JvmStatic
        fun isExplicitContextTag(tag: Asn1HeaderTag, index: Int): Boolean {
            // True only for a context-specific, constructed tag whose number equals index; for
            // example, with index 0 a context-specific primitive tag numbered 0 gives false.
            return tag.tagClass == TagClass.ContextSpecific && tag.matchesTagNumber(index) && tag.tagForm == TagForm.Constructed
        }
    }
}
