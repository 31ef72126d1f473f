package twofa.domain

/**
 * Tells whether the repeated password is exactly the one typed first.
 */
class CheckPasswordEqualsUseCase {
    fun check(repeatPassword: String, initialPassword: String): Boolean = repeatPassword == initialPassword
}
