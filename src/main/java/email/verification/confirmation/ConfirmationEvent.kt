/*
 * User clicks on the confirmation screen: resend the code or go back.
 */
package email.verification.confirmation

sealed interface ConfirmationEvent {

    object ResendClick : ConfirmationEvent

    object BackClick : ConfirmationEvent
}
