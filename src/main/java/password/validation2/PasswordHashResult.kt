/*
 * Hashing outcome: Empty carries nothing, while Success carries a hash string.
 */
package password.validation2

sealed class PasswordHashResult {
    object Empty : PasswordHashResult()

    data class Success(val hash: String) : PasswordHashResult()
}
