package us.calrivo.twofa.controller.password.result

/**
 * What the two-factor result screen asks its host to do: leave the flow, or go on to set up a PIN.
 */
sealed class TwoFAResultExternalAction {
    data object TwoFAResultExternalActionDismiss : TwoFAResultExternalAction()
    data object TwoFAResultExternalActionBack : TwoFAResultExternalAction()
}
