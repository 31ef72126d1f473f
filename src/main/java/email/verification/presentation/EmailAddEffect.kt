/*
 * One-off UI effects for adding an email: finishing the flow, plainly or for two-factor setup, a
 * success snackbar, or an error to show.
 */
package email.verification.presentation

import app.mvi.UiEffect
import us.calrivo.email.add.domain.EmailAddException
import us.calrivo.entity.exceptions.CommonException

sealed interface EmailAddEffect : UiEffect {

    data class FinishEmailAddForTwoFAFlow(val isExternalFlow: Boolean) : EmailAddEffect

    data object FinishEmailAddFlow : EmailAddEffect

    data object ShowAddEmailSuccessSnack : EmailAddEffect

    /**
     * Errors of the email-add domain are kept apart from shared common errors.
     */
    data class ShowEmailAddError(val error: EmailAddException) : EmailAddEffect

    data class ShowCommonError(val error: CommonException) : EmailAddEffect
}
