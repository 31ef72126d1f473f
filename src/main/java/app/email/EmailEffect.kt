/*
 * One-shot effects for the email screen: go to code entry with the entered address, or show a
 * general or email-add-specific error.
 */
package app.email

import app.mvi.UiEffect
import us.calrivo.email.add.domain.EmailAddException
import us.calrivo.entity.exceptions.CommonException

sealed interface EmailEffect : UiEffect {
    data class NavigateEnterCode(val email: String) : EmailEffect
    data class ShowCommonError(val error: CommonException) : EmailEffect
    data class ShowEmailAddError(val error: EmailAddException) : EmailEffect
}
