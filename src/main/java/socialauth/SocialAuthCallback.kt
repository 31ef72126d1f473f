package socialauth

import app.main2.NavigationEvent
import us.calrivo.app.main.android.MainActivity
import us.calrivo.coreui.AuthProvider

/**
 * Runs after a social sign-in. Kind 2: the deeplink kept back while signing in opens now, if
 * there is one.
 */
class SocialAuthCallback(
    private val receiver: MainActivity,
    private val kind: Int,
    private val event: NavigationEvent.StartSocialAuth,
) : (AuthProvider.AuthType) -> Unit {
    override fun invoke(type: AuthProvider.AuthType) {
        if (kind == 2) event.pendingDeeplink?.let { receiver.openDestination(it) }
    }
}
