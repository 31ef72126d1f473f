package password

/**
 * Turns the typed 2FA password into the value sign-in sends in its place.
 */
interface PasswordRepository {
    suspend fun hash(password: String): String
}
