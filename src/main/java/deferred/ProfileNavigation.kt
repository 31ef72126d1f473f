package deferred

import app.main2.NavigationEvent
import us.calrivo.app.main.android.MainActivity
import us.calrivo.coreui.AuthProvider

/**
 * Runs after sign-in. Kind 2: the deeplink that waited for the sign-in opens now.
 */
class ProfileNavigation(
    private val receiver: MainActivity,
    private val kind: Int,
    private val event: NavigationEvent.LoginForDeeplink,
) : (AuthProvider.AuthType) -> Unit {
    override fun invoke(type: AuthProvider.AuthType) {
        if (kind == 2) receiver.openDestination(event.deepLink)
    }
}
