package app.extensions

import androidx.compose.foundation.clickable
import androidx.compose.ui.Modifier
import us.calrivo.coreui.AuthProvider

/**
 * Runs [onAuthorized] once authorization succeeds, whatever the auth type.
 */
internal fun authorizedCallback(onAuthorized: () -> Unit): (AuthProvider.AuthType) -> Unit = {
    onAuthorized()
}

/**
 * Makes the modifier clickable with [onClick], which must be set.
 */
internal fun conditionalClickable(onClick: (() -> Unit)?): Modifier.() -> Modifier = {
    clickable(onClick = onClick!!)
}
