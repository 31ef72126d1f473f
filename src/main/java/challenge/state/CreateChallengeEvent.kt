/*
 * Defines the closed set of inputs for the challenge-creation screen. Parameterless objects signal
 * user actions or lifecycle steps, while data classes carry entered values or loaded settings.
 * Because the class is sealed, a `when` over it can be exhaustive without an else branch.
 */
package challenge.state

import app.payment2.PaymentMethod
import app.session.AmountEntity
import app.mvi.ViewState

sealed class CreateChallengeEvent : ViewState {
    object Opened : CreateChallengeEvent()

    object Closed : CreateChallengeEvent()

    object Back : CreateChallengeEvent()

    /**
     * Pairs the new text with its isRequired flag, so one event carries both the value and whether
     * the field is required.
     */
    data class TitleChanged(
        val text: String,
        val isRequired: Boolean,
    ) : CreateChallengeEvent()

    data class DescriptionChanged(
        val text: String,
        val isRequired: Boolean,
    ) : CreateChallengeEvent()

    data class PaymentMethodUpdated(
        val paymentMethod: PaymentMethod,
    ) : CreateChallengeEvent()

    object Saved : CreateChallengeEvent()

    object Confirm : CreateChallengeEvent()

    object Cancel : CreateChallengeEvent()

    object Retry : CreateChallengeEvent()

    object Submit : CreateChallengeEvent()

    /**
     * Delivers start and end for both date and time in one event, so all four values arrive
     * together rather than as separate updates.
     */
    data class DateRangeSelected(
        val dateStart: Long,
        val dateEnd: Long,
        val timeStart: Long,
        val timeEnd: Long,
    ) : CreateChallengeEvent()

    data class StartTimeSelected(
        val startTime: Long,
    ) : CreateChallengeEvent()

    data class EndTimeSelected(
        val endTime: Long,
    ) : CreateChallengeEvent()

    object Loaded : CreateChallengeEvent()

    object Dismissed : CreateChallengeEvent()

    object Reset : CreateChallengeEvent()

    /**
     * When the caller omits it, commission falls back to 20. The three reward amounts have no
     * default and must always be supplied.
     */
    data class LoadSettingsFinished(
        val fundMinRewards: AmountEntity,
        val fundMaxRewards: AmountEntity,
        val fundDefaultRewards: AmountEntity,
        val commission: Int = 20,
    ) : CreateChallengeEvent()

    data class ChallengeId(val id: String) : CreateChallengeEvent()
}
