package authgate

import us.calrivo.app.main.android.MainActivity
import us.calrivo.coreui.AuthProvider

/**
 * Asks the main screen for a signed-in user before going on.
 */
object AppStoreLauncher {
    /**
     * Queues an auth request on the activity; [extras], when given, runs once the user has signed
     * in. A cancelled sign-in leaves the screen as it is.
     */
    fun requireAuth(receiver: MainActivity, extras: ((AuthProvider.AuthType) -> Unit)? = null) {
        receiver.requestAuthorization(onAuthSuccess = { type -> extras?.invoke(type) }, onAuthCanceled = {})
    }
}
