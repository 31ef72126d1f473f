/*
 * Kinds of mention target: a user with an id, or unknown.
 */
package comments3

sealed interface MentionType {
    object Unknown : MentionType
    data class User(val id: String) : MentionType
}
