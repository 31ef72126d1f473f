/*
 * A host pattern compared by its pattern and subdomain flag. Both fields are fixed at null and
 * false here, so any two instances are equal and share one hash code.
 */
package app.certificate

import java.util.Arrays

class HostPattern {

    private val pattern: String? = null
    private val includeSubDomains = false

    override fun equals(obj: Any?) = when {
        this === obj -> true
        obj !is HostPattern -> false
        this.pattern != obj.pattern -> false
        this.includeSubDomains != obj.includeSubDomains -> false
        else -> true
    }

    override fun hashCode() = Arrays.hashCode(
        arrayOf<Any?>(
            this.pattern,
            this.includeSubDomains
        )
    )

    override fun toString() = "Host(pattern=${this.pattern})"
}
