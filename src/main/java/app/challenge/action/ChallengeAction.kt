/*
 * Defines the closed set of user actions for the challenge screen. Each action carries the data
 * the screen needs to act on it, such as a challenge id, a payment method, an author or a whole
 * challenge. Because the class is sealed, a `when` over these subtypes can be exhaustive.
 */
package app.challenge.action

import app.mvi.Action
import app.payment2.PaymentMethod
import app.session.AmountEntity
import us.calrivo.app.challenge.controller.models.Challenge

sealed class ChallengeAction : Action {

    data class Load(val challengeId: String) : ChallengeAction()

    /**
     * As an object, Back has a single shared instance, so any two Back actions are the same
     * reference.
     */
    object Back : ChallengeAction()

    data class Refresh(val challengeId: String) : ChallengeAction()

    /**
     * The payment method is nullable, so Pay can be sent before any method has been chosen.
     */
    data class Pay(val paymentMethod: PaymentMethod?, val challengeId: String) : ChallengeAction()

    data class AcceptChallenge(val challengeId: String) : ChallengeAction()

    data class ShareClick(val challengeId: String) : ChallengeAction()
    data class SelectedShareApp(val challenge: Challenge) : ChallengeAction()

    data class ChallengeFundClick(val challengeFund: AmountEntity) : ChallengeAction()

    data class BlockAuthorConfirmed(val author: Challenge.Author) : ChallengeAction()
    data class DeleteConfirmed(val challenge: Challenge) : ChallengeAction()
    /**
     * The owner id is nullable, so a follow change can be requested without a known owner.
     */
    data class ChangeFollowState(val challengeId: String, val challengeOwnerId: String?) : ChallengeAction()

    data class RetryRefill(val challengeId: String) : ChallengeAction()

    data class SetPaymentMethod(val paymentMethod: PaymentMethod) : ChallengeAction()

    data class ToggleDescription(val descriptionExpanded: Boolean) : ChallengeAction()

    /**
     * UserSelected is a plain class rather than a data class, so equality is by reference: two
     * instances with the same userId are not equal.
     */
    class UserSelected(val userId: String) : ChallengeAction()
}
