package common

import android.content.Context
import app.extensions.handleCommonError
import app.ui.compose.findActivity
import us.calrivo.entity.exceptions.CommonException

/**
 * Asks a signed-out user to sign in, through the activity's auth flow (the one an
 * AuthorizationException opens for [screenName]), and runs [onClick] once the user is signed in;
 * cancelling the sign-in leaves the screen as it is.
 */
fun Context.openStore(screenName: String, onClick: () -> Unit) {
    val activity = findActivity() ?: return
    activity.handleCommonError(
        e = CommonException.AuthorizationException(),
        onAuthCanceled = {},
        onAuthorized = onClick,
        view = null,
        screenName = screenName,
    )
}
