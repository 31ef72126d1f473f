package us.calrivo.coreui

/**
 * A host (the main activity) that runs the sign-in flow for its screens and reports how it ended.
 */
interface AuthProvider {
    fun requestAuthorization(onAuthSuccess: (AuthType) -> Unit, onAuthCanceled: () -> Unit)

    /** Whether the user signed in to an existing account or registered a new one. */
    enum class AuthType { AUTHORIZATION, REGISTRATION }
}
