package appstore

/**
 * Holds the message to show once the sign-in that an error asked for has finished.
 */
object AppStoreLauncher {
    var pendingMessage: String? = null
}
