/*
 * Sealed author type whose only variant holds a user's profile fields and string id.
 */
package comments

sealed interface Author {

    val id: String

    /**
     * Represents a [User].
     *
     */
    data class User(

        override val id: String,

        val userName: String,
        val name: String,
        val avatar: String,
        val isVerified: Boolean,

        ) : Author
}
