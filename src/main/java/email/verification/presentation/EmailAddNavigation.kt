/*
 * Navigation targets: go back, finish adding the email, or finish it for two-factor setup.
 */
package email.verification.presentation

sealed class EmailAddNavigation {
    data object Back : EmailAddNavigation()
    data object FinishEmailAdd : EmailAddNavigation()
    data class FinishEmailAddForTwoFA(val isExternalFlow: Boolean) : EmailAddNavigation()
}
