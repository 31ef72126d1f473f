/*
 * One-off events for the email screen: show an error, open confirmation for an email, or dismiss.
 */
package auth.email

import app.mvi.UiEffect
import us.calrivo.entity.exceptions.CommonException

internal sealed interface AuthEmailEffect : UiEffect {

    data class ShowError(val error: CommonException) : AuthEmailEffect

    data class OpenConfirmScreenAuth(val email: String) : AuthEmailEffect

    object Dismissed : AuthEmailEffect
}
