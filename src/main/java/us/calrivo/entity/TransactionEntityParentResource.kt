/*
 * Describes the resource a transaction belongs to, either a challenge or a funding, by id, type,
 * title and optional url. Equals, hashCode and toString are written by hand over all four
 * properties, so instances compare as values.
 */
package us.calrivo.entity

class TransactionEntityParentResource(
        val id: String,
        val type: Type,
        val title: String,
        val url: String?
) {
    enum class Type {
        CHALLENGE,
        FUNDING
    }

    @Suppress("RedundantIf")
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TransactionEntityParentResource) return false

        if (id != other.id) return false
        if (type != other.type) return false
        if (title != other.title) return false
        if (url != other.url) return false

        return true
    }

    /**
     * Uses the same 31-based fold as equals uses fields, and a null url adds 0.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + (url?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "TransactionEntityParentResource(id=$id, type=$type, title=$title, url=$url)"
    }
}
