/*
 * Points to a user, challenge or funding resource; url may be null.
 */
package us.calrivo.entity

data class ResourceReferenceEntity(
    val id: String,
    val title: String,
    val type: Type,
    val url: String?
) {

    enum class Type {
        USER,
        CHALLENGE,
        FUNDING;

        companion object

        /**
         * Gives each type's lowercase string value, for example CHALLENGE becomes "challenge".
         */
        fun toValue(): String = when (this) {
            CHALLENGE -> "challenge"
            USER -> "user"
            FUNDING -> "funding"
        }
    }
}
