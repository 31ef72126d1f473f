package auth

/** A host activity that shows sign-in and account messages to the user. */
interface AuthView {
    fun showMessage(message: AuthMessage)

    data class AuthMessage(val text: String)
}
