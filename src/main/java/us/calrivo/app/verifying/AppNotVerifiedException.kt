package us.calrivo.app.verifying

/**
 * Thrown by AppVerifier when the app does not run as itself; appId and dataDir tell what was found.
 */
class AppNotVerifiedException(
    override val message: String,
    val appId: String,
    val dataDir: String,
) : Exception(message)
