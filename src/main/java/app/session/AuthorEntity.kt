/*
 * Carries an author's id, names, avatar, and deleted and verified flags.
 */
package app.session

data class AuthorEntity(
    val id: String,
    val displayName: String,
    val avatar: String,
    val isDeleted: Boolean,
    val isVerified: Boolean,
    val userName: String,
)
